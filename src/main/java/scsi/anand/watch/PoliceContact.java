/*
 * Immutable pairing of one office name with its landline number, both set once in the constructor
 * and only read afterwards.
 */
package scsi.anand.watch;

public class PoliceContact {
    private String OfficeName;
    private String LandlineNo;

    public PoliceContact(String officeName, String landlineNo) {
        this.OfficeName = officeName;
        this.LandlineNo = landlineNo;
    }

    public String getOfficeName() {
        return OfficeName;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }
}
