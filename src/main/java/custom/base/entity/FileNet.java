/*
 * Serializable description of a remote file, filled in by setters that return this for chaining,
 * or built from just a url by getFileNetFromUrl. When no name is set, getFilename falls back to
 * the last path segment of filepath. getSuffix derives the extension from that name and caches it.
 * The fields are package-private, so classes in this package can read and write them directly.
 */
package custom.base.entity;

import custom.base.utils.TxtUtil;

import java.io.Serializable;

/**
 * 网络url资源实体类
 */
public class FileNet implements Serializable {
    private static final long serialVersionUID = 8326868816023449874L;

    String id;
    String filename;
    String vid;
    String data_id;
    String filesize;
    String data_type;
    String filepath;
    String suffix;//后缀


    /**
     * Only filepath is set; the name and suffix are later derived from it, for example /docs/b.png
     * gives b.png and .png.
     */
    public static FileNet getFileNetFromUrl(String url) {
        FileNet fileNet = new FileNet();
        fileNet.filepath = url;
        return fileNet;
    }

    public String getId() {
        return id;
    }

    public FileNet setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * 文件名为空时取路径中最后一个"/"之后的部分
     */
    public String getFilename() {
        String name = filename;
        String path = filepath;
        // A null, empty or whitespace-only filename counts as missing.
        if (name == null || "".equals(name.trim()) || name.trim().length() == 0) {
            if (path == null || "".equals(path.trim()) || path.trim().length() <= 0) {
                // With no usable path either, the name becomes an empty string rather than null,
                // so getSuffix can safely call lastIndexOf on it.
                name = "";
            } else {
                // The substring starts after the last slash, so /a/b/report.pdf gives report.pdf.
                // A path with no slash is returned whole, because lastIndexOf gives -1 and adding
                // 1 gives 0.
                name = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
        }
        return name;
    }

    public FileNet setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public String getVid() {
        return vid;
    }

    public FileNet setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public String getData_id() {
        return data_id;
    }

    public FileNet setData_id(String data_id) {
        this.data_id = data_id;
        return this;
    }

    public String getData_type() {
        return data_type;
    }

    public FileNet setData_type(String data_type) {
        this.data_type = data_type;
        return this;
    }

    public String getFilepath() {
        return filepath;
    }

    public FileNet setFilepath(String filepath) {
        this.filepath = filepath;
        return this;
    }

    public String getFilesize() {
        return filesize;
    }

    public FileNet setFilesize(String filesize) {
        this.filesize = filesize;
        return this;
    }

    public String getSuffix() {
        if (TxtUtil.isEmpty(suffix)) {
            String name = getFilename();
            // A dot at index 0, or no dot, leaves suffix unset and returns it as is. Otherwise the
            // extension keeps its dot, such as .png, and is stored, so later filename changes no
            // longer affect it.
            if (name.lastIndexOf(".") > 0) {
                suffix = name.substring(name.lastIndexOf("."), name.length());
            }
        }
        return suffix;
    }

    public FileNet setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    @Override
    public String toString() {
        return "FileNet{" +
                "id='" + id + '\'' +
                ", filename='" + filename + '\'' +
                ", vid='" + vid + '\'' +
                ", data_id='" + data_id + '\'' +
                ", filesize='" + filesize + '\'' +
                ", data_type='" + data_type + '\'' +
                ", filepath='" + filepath + '\'' +
                ", suffix='" + suffix + '\'' +
                '}';
    }
}
