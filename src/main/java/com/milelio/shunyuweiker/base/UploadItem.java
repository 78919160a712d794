/*
 * Tracks one upload's status and progress and turns the connection's listener callbacks into
 * Handler messages for the UI. The pool's ConnectionTask calls the IHttpListener methods, and each
 * one sets the status and sends a code: 4001 on start or pause changes, 4002 with a progress
 * fraction, 4003 with savePath on success, 4004 on error or timeout, and 4005 on cancel.
 * isTimeoutMsgSend acts as a latch that every callback checks. pausedTask and cancleTask work the
 * other way, asking the connection to stop.
 */
package com.milelio.shunyuweiker.base;

import android.os.Handler;

import com.milelio.shunyuweiker.logic.FileHelper;
import com.pelvelix.threadpool.http.ConnectionTask;
import com.pelvelix.threadpool.http.IHttpListener;

import java.util.Map;

/**
 * 上传任务管理，用于记录和获取任务状态
 */
public class UploadItem implements IHttpListener {
    // 当前文件在保存路径
    public String savePath = null;
    // 当前上传文件的路径
    public String uploadFilePath = null;
    // 任务上传Url
    public String uploadUrl = null;
    // 上传名称
    public String uploadName = "";
    // 文件大小
    public long fileSize = 0;
    // 已经上传的数据大小
    public long getfileSize = 0;
    // 上传Http参数
    public Map<String, String> paramsMap = null;
    // 上传等待
    public static final int STATUS_UPLOAD_WAITING = 0;
    // 上传中
    public static final int STATUS_UPLOADING = 1;
    // 上传暂停中
    public static final int STATUS_PAUSEING = 2;
    // 上传暂停
    public static final int STATUS_PAUSE = 3;
    // 上传失败
    public static final int STATUS_UPLOAD_FAILED = 4;
    // 上传成功
    public static final int STATUS_UPLOAD_FINISH = 5;
    // 无上传
    public static final int STATUS_NO_UPLOAD = -1;


    // 满百分比数值
    public static final int FULL_PERCENT_VALUE = 100;
    // 零百分比数值
    public static final int ZERO_PERCENT_VALUE = 0;


    // 对应的状态
    public int status;
    // 对应的链接
    public ConnectionTask connectionTask = null;
    // 返回的消息
    public Handler msgHandler = null;
    // 上传进度
    public int uploadPercent = ZERO_PERCENT_VALUE;
    /**
     * The first onError or onTimeout sets this, and every callback checks it first, so a failed
     * task reports 4004 once and any later progress, pause or success calls are dropped.
     */
    public boolean isTimeoutMsgSend = false;

    public void setStatus(int status) {
        this.status = status;
    }

    public void sendMsgToUI(int msgType) {
        if (msgHandler != null) {
            msgHandler.sendEmptyMessage(msgType);
        }
    }

    /**
     * Status becomes STATUS_PAUSEING at once; pausedCallback moves it to STATUS_PAUSE when the
     * connection confirms.
     */
    public void pausedTask() {
        if (connectionTask != null) {
            connectionTask.pausedConnect();
        }

        setStatus(STATUS_PAUSEING);
        sendMsgToUI(4001);
    }

    /**
     * Leaves the status alone; canceledCallback sets the failed status and sends 4005.
     */
    public void cancleTask() {
        if (connectionTask != null) {
            connectionTask.cancelConnect();
        }
    }

    @Override
    public void onProgressChanged(long currentProgress, long totalProgress) {
        if (isTimeoutMsgSend)
            return;
        float uploadPercentByFloat = (float)currentProgress / totalProgress;
        // temp is the truncated whole percent: 30 of 500 bytes gives 0.06 and 6.
        int temp = (int)(uploadPercentByFloat * 100);
        // 最后一份区间不返回
        if (currentProgress < totalProgress) {
            // A final call with current equal to total sends nothing; completion is reported by
            // successDownloadCallback instead.
            setStatus(STATUS_UPLOADING);
            if (msgHandler != null) {
                // 跟上传一次进行判断
                int percentValue = 5;
                // A message goes out only when the percent has grown by more than 5 since the last
                // report: starting from 0, 6% sends 4002 with 0.06 and records 6, then 11% is
                // skipped and 12% sends.
                if (temp - uploadPercent > percentValue) {
                    msgHandler.sendMessage(msgHandler.obtainMessage(4002, uploadPercentByFloat));
                    uploadPercent = temp;
                }
            }
        }
    }

    @Override
    public void startDownloadCallback() {
        if (isTimeoutMsgSend)
            return;
        // 开始回调处理
        setStatus(STATUS_UPLOADING);
        sendMsgToUI(4001);
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        if (!isTimeoutMsgSend) {
            isTimeoutMsgSend = true;
            // Deleting the file at savePath and resetting progress means a retry starts from zero.
            FileHelper.deleteFile(savePath);
            uploadPercent = ZERO_PERCENT_VALUE;
            getfileSize = 0;
            setStatus(STATUS_UPLOAD_FAILED);
            sendMsgToUI(4004);
        }
    }

    @Override
    public void canceledCallback() {
        // Unlike onError, this does not set the latch, so later callbacks still run.
        if (!isTimeoutMsgSend) {
            setStatus(STATUS_UPLOAD_FAILED);
            sendMsgToUI(4005);
        }
    }

    @Override
    public void pausedCallback() {
        if (isTimeoutMsgSend) {
            return;
        }
        setStatus(STATUS_PAUSE);
        sendMsgToUI(4001);
    }

    @Override
    public void successDownloadCallback() {
        if (isTimeoutMsgSend) {
            return;
        }
        setStatus(STATUS_UPLOAD_FINISH);
        if (msgHandler != null) {
            msgHandler.sendMessage(msgHandler.obtainMessage(4003, savePath));
        }
    }

    @Override
    public void onTimeout() {
        if (!isTimeoutMsgSend) {
            isTimeoutMsgSend = true;
            FileHelper.deleteFile(savePath);
            uploadPercent = ZERO_PERCENT_VALUE;
            getfileSize = 0;
            setStatus(STATUS_UPLOAD_FAILED);
            sendMsgToUI(4004);
        }
    }
}
