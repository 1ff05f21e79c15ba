package scsi.anand.watch;

public class Config {
    // File upload url
    public static final String FILE_UPLOAD_URL = "http://upload-server.example/fileUpload.php";

    // Directory name to store captured images and videos
    public static final String IMAGE_DIRECTORY_NAME = "watch";
}
