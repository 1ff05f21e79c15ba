package scsi.anand.watch;

import scsi.anand.watch.db.SettingsURL;

public class Config {
    // File upload url
    public static final String FILE_UPLOAD_URL = SettingsURL.at("http://upload-server.example/fileUpload.php");

    // Directory name to store captured images and videos
    public static final String IMAGE_DIRECTORY_NAME = "watch";
}
