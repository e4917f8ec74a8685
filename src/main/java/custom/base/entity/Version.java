/*
 * Serializable holder for version-update data whose fields are filled by Gson and then read
 * through getters; there are no setters, and toString prints every field for logging.
 */
package custom.base.entity;

import java.io.Serializable;

/**
 * 版本信息（推送的 data 由 Gson 解析而来，也作为 Intent 的 extra 传递）
 */
public class Version implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * By default Gson matches JSON keys to field names, so renaming a field such as download_path
     * changes which key it reads.
     */
    private String id;
    private String version;//版本号
    private String minimumVersion;//最低可用版本号
    private String size;//安装包大小，单位 MB
    private String content;//更新内容
    private String download_path;//下载地址
    private int clearVersion;//0 保存该版本，其他值清除保存的版本

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_path() {
        return download_path;
    }

    public int getClearVersion() {
        return clearVersion;
    }

    @Override
    public String toString() {
        return "Version{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", minimumVersion='" + minimumVersion + '\'' +
                ", size='" + size + '\'' +
                ", content='" + content + '\'' +
                ", download_path='" + download_path + '\'' +
                ", clearVersion=" + clearVersion +
                '}';
    }
}
