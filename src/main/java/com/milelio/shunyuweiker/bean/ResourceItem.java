/*
 * Plain record of one image or sound resource: owning user id, source and its key, original path,
 * int downloaded and uploaded flags, and last-use time.
 */
package com.milelio.shunyuweiker.bean;

public class ResourceItem {
    public int userid;
    /**
     * 图片或声音来源
     */
    public int resource_from;
    /**
     * 图片或声音PK
     */
    public int resource_from_pk;
    /**
     * 图片原始路径
     */
    public String resource_path;
    /**
     * 是否已经下载下来的
     */
    public int resource_downloaded;
    /**
     * 是否已经上传的
     */
    public int resource_uploaded;
    /**
     * 最后使用日期
     */
    public long resource_date;

}
