package com.pelvelix.threadpool.http;

/***
 * 下载状态监听器
 */
public interface IHttpListener {
    public void startDownloadCallback(); //开始下载
    public void pausedCallback(); //下载暂停
    public void canceledCallback(); //取消下载
    public void successDownloadCallback(); //下载完成
    /**
     * Both values are long, so sizes beyond the int range still fit.
     */
    public void onProgressChanged(long downloaded, long fileSize); //进度变化
    public void onError(int code, String msg); //下载出错
    public void onTimeout(); //下载超时
}
