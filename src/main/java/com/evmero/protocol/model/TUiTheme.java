package com.evmero.protocol.model;

/**
 * One dial of the server's theme list (the JSON keys are the field names).
 */
public class TUiTheme {

    /**
     * The JSON keys must match these field names, so renaming a field breaks reading the theme
     * list.
     */
    int id;
    String name;
    String fileUrl;
    String previewUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public String toString() {
        return "TUiTheme{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                '}';
    }
}
