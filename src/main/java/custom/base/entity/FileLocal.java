/*
 * Serializable record of a file kept on the device, linking its network id, name and url to its
 * local name and path, along with a type and a download time. Setters return this, so calls can be
 * chained while building one. getFile wraps localPath in a File. getSuffix derives the extension
 * from localName on first use and caches it in the suffix field.
 */
package custom.base.entity;

import custom.base.utils.TxtUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 本地数据班牌附件实体类
 */
public class FileLocal implements Serializable {
    /**
     * A fixed serial id keeps previously serialized objects readable as long as later field
     * changes stay compatible.
     */
    private static final long serialVersionUID = -850345160554058234L;


    private String id;

    private String netID;//对应网络上Id
    private String fileNetName;//本地或者网络上的名称
    private String localName;//本地名称
    private String localPath;//本地资源路径
    private String fileUrl;//网络url

    private String type;//作业类型 1，作业 2班牌（或课表上传文件）
    private String suffix;
    private String downloadTime;//下载时间

    public String getId() {
        return id;
    }

    public FileLocal setId(String id) {
        this.id = id;
        return this;
    }

    public String getNetID() {
        return netID;
    }

    public FileLocal setNetID(String netID) {
        this.netID = netID;
        return this;
    }

    public String getFileNetName() {
        return fileNetName;
    }

    public FileLocal setFileNetName(String fileNetName) {
        this.fileNetName = fileNetName;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public FileLocal setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public String getLocalName() {
        return localName;
    }

    public FileLocal setLocalName(String localName) {
        this.localName = localName;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public FileLocal setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    /**
     * A new File is built on each call; a null localPath makes the File constructor throw
     * NullPointerException.
     */
    public File getFile() {
        return new File(localPath);
    }

    public String getType() {
        return type;
    }

    public FileLocal setType(String type) {
        this.type = type;
        return this;
    }

    public String getSuffix() {
        // The suffix is derived only when TxtUtil reports it empty; once it is set or derived, it
        // is returned as is, even if localName changes later.
        if (TxtUtil.isEmpty(suffix)) {
            // The dot must be past index 0, so report.pdf yields .pdf with the dot included. A
            // name like .nomedia, or one with no dot, leaves suffix unset. localName must not be
            // null here.
            if (localName.lastIndexOf(".") > 0) {
                suffix = localName.substring(localName.lastIndexOf("."), localName.length());
            }
        }
        return suffix;
    }

    public FileLocal setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public FileLocal setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
        return this;
    }

    @Override
    public String toString() {
        return "FileLocal{" +
                "id='" + id + '\'' +
                ", netID='" + netID + '\'' +
                ", fileNetName='" + fileNetName + '\'' +
                ", localName='" + localName + '\'' +
                ", localPath='" + localPath + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", type='" + type + '\'' +
                ", suffix='" + suffix + '\'' +
                ", downloadTime='" + downloadTime + '\'' +
                '}';
    }
}
