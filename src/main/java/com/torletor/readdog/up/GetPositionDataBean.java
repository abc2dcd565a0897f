/*
 * Holds one content item as twelve string properties with plain getters and setters and no logic
 * of its own. Each getter returns its field unchanged and each setter overwrites it, with no
 * validation, defaults or conversion, so every property stays null until it is set.
 */
package com.torletor.readdog.up;

public class GetPositionDataBean {

    /**
     * The field names start with capital letters, so a setter parameter that is spelled the same
     * hides the field and the setter has to assign through this.
     */
    private String LinkUrl;
    /**
     * DataType and ProductClassID are stored as strings, so any numeric use has to parse them
     * first.
     */
    private String DataType;
    private String FilePath;
    private String ErectCoverImg;
    private String Title;
    private String ObjectId;
    private String Blurb;
    private String ProductClassName;
    private String ProductClassID;
    private String Author;
    private String BannerPath;
    private String ConvertImg;


    public String getFilePath() {
        return FilePath;
    }

    /**
     * The parameter here is lower-case, so the plain assignment reaches the field without needing
     * this.
     */
    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getErectCoverImg() {
        return ErectCoverImg;
    }

    public void setErectCoverImg(String erectCoverImg) {
        ErectCoverImg = erectCoverImg;
    }


    public String getObjectId() {
        return ObjectId;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the parameter
     * would be assigned to itself and the field would stay unset.
     */
    public void setObjectId(String ObjectId) {
        this.ObjectId = ObjectId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String DataType) {
        this.DataType = DataType;
    }

    public String getProductClassName() {
        return ProductClassName;
    }

    public void setProductClassName(String ProductClassName) {
        this.ProductClassName = ProductClassName;
    }

    public String getProductClassID() {
        return ProductClassID;
    }

    public void setProductClassID(String ProductClassID) {
        this.ProductClassID = ProductClassID;
    }

    public String getConvertImg() {
        return ConvertImg;
    }

    public void setConvertImg(String ConvertImg) {
        this.ConvertImg = ConvertImg;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getBlurb() {
        return Blurb;
    }

    public void setBlurb(String Blurb) {
        this.Blurb = Blurb;
    }

    public String getBannerPath() {
        return BannerPath;
    }

    public void setBannerPath(String BannerPath) {
        this.BannerPath = BannerPath;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
}
