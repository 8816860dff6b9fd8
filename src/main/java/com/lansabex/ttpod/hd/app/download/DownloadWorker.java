/*
 * Downloads one task's URL over HTTP into a sibling ".tmp" file, then renames that file to the
 * task's path once the expected length is reached. run() resumes from an existing temp file with a
 * Range header, reads the body into a 10 KB buffer and flushes it to disk when full. It updates
 * the sizes and state on the shared DownloadTaskData as it goes. An optional DownloadObserver
 * hears the start, progress about once a second, and the end, and cancel() sets a flag that the
 * loop checks on each pass.
 */
package com.lansabex.ttpod.hd.app.download;

import com.lansabex.android.sdk.lib.http.HttpRequest;
import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 进行实际下载工作
 */
public final class DownloadWorker implements Runnable {
    /**
     * Optional observer; every callback checks it for null, so events are silently dropped until
     * setListener is called.
     */
    private DownloadObserver listener;
    /**
     * 是否已取消
     */
    private boolean cancelled = false;

    /**
     * 任务数据
     */
    private DownloadTaskData taskData = null;

    public DownloadWorker(DownloadTaskData task) {
        taskData = task;
    }

    /**
     * 以追加方式打开临时文件的输出流, 失败时返回null并结束任务
     */
    private FileOutputStream openOutputStream(File tmpFile) {
        FileOutputStream outputStream = null;
        try {
            // Append mode keeps the bytes of an earlier partial download, so a Range request can
            // resume right after them.
            outputStream = new FileOutputStream(tmpFile, true);
            if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                LogUtils.debug(TAG, "LyricDown: open fileOutputStream: " + tmpFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this method marks the task ERROR and sends onDownloadEnded itself, so
            // run() only returns and must not send a second end callback.
            taskData.setState(DownloadState.ERROR);
            LogUtils.debug(TAG, "LookDown: fileOutputStream exception:" + e.toString() + " file=" + tmpFile.getAbsolutePath());
            if (null != listener) {
                listener.onDownloadEnded(taskData);
            }
            return null;
        }

        return outputStream;
    }

    @Override
    public final void run() {
        // 已经取消，不需要继续下载
        if (cancelled || taskData.getState() == DownloadState.FINISHED) {
            // Leaves before any callback, so a cancelled or already finished task gets no
            // onDownloadEnded from this call.
            return;
        }
        boolean acceptRange = true;
        // 先下载到.tmp文件中
        String fileName = taskData.getFilePath();
        // The parent folder is created first because opening a FileOutputStream fails when the
        // directory is missing.
        FileUtils.createDirectory(FileUtils.getParentPath(fileName));
        File objectFile = new File(fileName);
        File tmpFile = new File(fileName + ".tmp");
        // A leftover temp file is resumed only when the stored remote size is non-zero. For
        // example, a 300000-byte temp file sets the downloaded size to 300000, which later becomes
        // "Range: bytes=300000-". Otherwise the file is deleted and the counters start from zero.
        if (tmpFile.exists()) {
            if (taskData.getRemoteSize() != 0) {
                taskData.setDownloadedSize(tmpFile.length());
            } else {
                // 无法续传, 丢弃残留的临时文件
                tmpFile.delete();
                taskData.setDownloadedSize(0);
                taskData.setTotalLength(0);
            }
        } else {
            // With no temp file, all counters are cleared so stale sizes from a stored task cannot
            // produce a Range header.
            taskData.setRemoteSize(0);
            taskData.setDownloadedSize(0);
            taskData.setTotalLength(0);
        }
        LogUtils.debug(TAG, "LookDown: will down url:" + taskData.getUrl() + " saveTo:" + fileName +
                " downloadedLen=" + taskData.getDownloadedSize() + " _id=" + taskData.getTaskId());

        FileOutputStream outputStream = openOutputStream(tmpFile);
        if (null == outputStream) {
            return;
        }

        boolean hasError = false;
        int downloadSize = 0;
        InputStream inputStream = null;
        HttpRequest.Response info = null;
        int failedCount = 0;
        int bufferPosition = 0;
        // Bytes collect here in reads of at most 5120 bytes and reach the file only when the
        // buffer is full or after the loop ends.
        byte[] writeBuffer = new byte[10240];

        // 累计耗时, 每秒通知一次进度
        long interval = 0;

        // 重连次数
        int retryCount = 0;

        // The label lets a write failure or a failed stream recreation leave the outer loop
        // straight from the inner blocks.
        downloadLoop:
        while (!cancelled && (info != null || retryCount <= 0)) {
            long getResTimeBegin = System.currentTimeMillis();
            if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                LogUtils.debug(TAG, "LyricDown: url=" + taskData.getUrl() + " reconnectCount=" + retryCount);
            }
            // One response serves many passes, and each pass reads or flushes a single chunk, so a
            // new connection is opened only after info was cleared.
            if (info == null) // 如果已经连接不需要重来
            {
                String url = taskData.getUrl();
                long downloadedSize = taskData.getDownloadedSize();
                HashMap<String, String> headerRequest = null;
                // A fresh task sends no header. A resumed one asks for the rest, for example
                // "bytes=300000-".
                if (downloadedSize > 0) {
                    headerRequest = new HashMap<String, String>();
                    headerRequest.put("Range", "bytes=" + downloadedSize + "-");
                }
                info = HttpRequest.doGet(url, headerRequest, null);
                if (null != info) {
                    int contentLen = info.getContentLength();
                    LogUtils.warn(TAG, "LookDown: url=" + url + " responseCode:" + info.getResponseCode() + " Contentlen:" + contentLen +
                            " chunked=" + info.isChunked() + " AcceptRanges=" + info.isAcceptRanges() + " ContentType=" + info.getContentType() +
                            " contentEncoding=" + info.getContentEncoding());
                }
                // Counts connection attempts; together with the loop condition, once an attempt
                // has been made the loop keeps going only while a response is held.
                retryCount++;
            }

            if (null == info) {
                hasError = true;
            } else {
                hasError = false;
            }

            do // 检验返回值
            {
                if (hasError) {
                    break;
                }
                int responseCode = info.getResponseCode();
                // Any status outside 200..299 is treated as failure, including redirects and
                // partial-content rejections.
                if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    hasError = true;
                    retryCount = 1; // 这中情况不再需要尝试
                    break;
                }
            } while (false);

            if (!hasError) {
                // downloadSize works as a flag: the setup below runs once per response and is
                // reset to 0 whenever a pass fails.
                if (downloadSize == 0) {
                    acceptRange = info.isAcceptRanges();
                    // 服务器忽略了Range并返回完整内容, 从头重新写入临时文件
                    if (taskData.getDownloadedSize() > 0 && info.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        // A plain 200 body starts at byte 0, so buffered bytes are dropped and the
                        // temp file is rewritten from scratch; recreateOutputStream also resets
                        // the downloaded size to 0.
                        bufferPosition = 0;
                        outputStream = recreateOutputStream(outputStream, tmpFile);
                        if (null == outputStream) {
                            hasError = true;
                            break downloadLoop;
                        }
                    }
                    long contentLen = info.getContentLength();
                    // 计算真实的文件的长度
                    long taskLen = contentLen;
                    // The server's length covers only the remaining part, so the two are added.
                    // For example, 300000 already downloaded plus a content length of 700000 gives
                    // a total of 1000000. A length of 0 or less is kept as is and later means
                    // "length unknown".
                    if (contentLen > 0) {
                        taskLen = taskData.getDownloadedSize() + contentLen;
                    }
                    if (taskLen != taskData.getTotalLength()) {
                        // 以服务器上报的长度设定。
                        LogUtils.debug(TAG, "initDownloadData set total len=" + taskLen + " fileName=" + taskData.getFileName() +
                                " curGotLen=" + contentLen + " downLen=" + taskData.getDownloadedSize());
                        taskData.setTotalLength(taskLen);
                    }
                    if (taskData.getRemoteSize() <= 0) {
                        taskData.setRemoteSize(getResTimeBegin);
                    }
                    // The state is set before onDownloadStarted so the observer already sees
                    // RUNNING.
                    taskData.state = DownloadState.RUNNING;
                    if(null != listener){
                    	listener.onDownloadStarted(taskData);
                    }
                    if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                        LogUtils.debug(TAG, "LyricDown: will begin length=" + taskLen + " range=" + info.isAcceptRanges() + " chunked=" + info.isChunked());
                    }
                    downloadSize = 1;
                }
                // The body stream is taken once per response and is cleared together with info on
                // error.
                if (null == inputStream) {
                    inputStream = info.getInputStream();
                }
                if (null == inputStream) {
                    hasError = true;
                } else {
                    hasError = false;
                }
            } else {
                downloadSize = 0;
            }

            do {
                if (hasError) {
                    break;
                }

                taskData.state = DownloadState.RUNNING;
                // Each pass either reads into the free part of the buffer or, when it is full,
                // flushes it. Starting empty, two 5120-byte reads fill all 10240 bytes, leave 0
                // free and trigger a write on the next pass.
                int canReadSize = writeBuffer.length - bufferPosition;
                if (canReadSize > 0) {
                    // read others to buffer
                    int thisReadLength = 0;
                    int newReadSize = Math.min(canReadSize, 5 * 1024);
                    try {
                        thisReadLength = inputStream.read(writeBuffer, bufferPosition, newReadSize);
                    } catch (IOException e) {
                        hasError = true;
                        LogUtils.info(TAG, "LookDown: have Exception:" + e.toString() + " thisReadLength=" + thisReadLength +
                                " taskDownLen=" + taskData.getDownloadedSize() + " allLen=" + taskData.getTotalLength() +
                                " fileName=" + taskData.getFileName());
                    }
                    // Covers both end of stream (-1) and an IOException. With an unknown length, 10
                    // such reads in a row end the loop as complete.
                    if (thisReadLength <= 0) {
                        // Counts consecutive empty or failed reads; a successful read resets it.
                        ++failedCount;
                        // 长度已知但未读完, 视为错误
                        if (taskData.getTotalLength() > 0) {
                            // With a known total, an early end of stream counts as an error rather
                            // than completion.
                            hasError = true;
                        }
                        break;
                    }
                    failedCount = 0;
                    bufferPosition += thisReadLength;

                    // The downloaded size includes bytes still sitting in the buffer, so the task
                    // can count as complete before they are written; the write after the loop
                    // stores them.
                    taskData.setDownloadedSize(taskData.getDownloadedSize() + thisReadLength);
                    if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                        LogUtils.debug(TAG, "contentLen=" + info.getContentLength() + " readLen=" + thisReadLength +
                                " pos=" + bufferPosition + " downLen=" + taskData.getDownloadedSize() +
                                " totalLen=" + taskData.getTotalLength());
                        failedCount = 0;
                    }
                } else if (bufferPosition > 0) {
                    // On a failed write the loop ends with hasError unchanged. On success the
                    // downloaded size is resynced to the real temp file length.
                    if (!writeBuffer(outputStream, writeBuffer, bufferPosition)) {
                        // if write file failed , 那么将被停止
                        LogUtils.info(TAG, "LookDown: write to file error, fileName=" + taskData.getFileName());
                        break downloadLoop;
                    }

                    // modify downlen to last
                    taskData.setDownloadedSize(tmpFile.length());
                    bufferPosition = 0;
                }
            } while (false);

            long timeElapsed = System.currentTimeMillis() - getResTimeBegin;
            interval += timeElapsed;

            // interval adds up the time spent in each pass, so progress is reported once at least
            // 1000 ms have built up and then restarts from 0.
            if (interval >= 1000) {
                interval = 0;
                if(null != listener){
                	listener.onDownloadProgress(taskData);
                }
            }

            // 是否结束循环 : 文件已经下载完成或者长度未知且读取失败达到10次
            if (taskData.isDownloadComplete() || (taskData.getTotalLength() <= 0 && failedCount >= 10)) {
                LogUtils.debug(TAG, " taskDown Complete : testCount=%d startTime=%d downLen=%d totalLen=%d",
                        (Object) failedCount, taskData.getRemoteSize(), taskData.getDownloadedSize(),
                        taskData.getTotalLength());

                // The old target file is removed first so renameTo does not collide with an
                // existing file of the same name.
                if (objectFile.exists()) {
                    objectFile.delete();
                }
                tmpFile.renameTo(objectFile); // 更名为目标文件名

                // Pins the total to what was actually received, which gives an unknown-length (-1)
                // download a real size.
                taskData.setTotalLength(taskData.getDownloadedSize());
                if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                    LogUtils.debug(TAG, "LyricDown: down finished renameFileTo: " + objectFile.getAbsolutePath() +
                            " tmpFileSize=" + tmpFile.length());
                }
                break;
            }
            if (hasError) // 有错误, 重新下载
            {
                LogUtils.info(TAG, "LookDown: has Error file=" + taskData.getFileName() + " acceptRange=" + acceptRange);
                // The response is released and the stream dropped, so any later pass would have to
                // reconnect.
                if (null != info) {
                    info.release();
                }
                info = null;
                inputStream = null;

                // if do not suport range, then it should write at begin
                if (!acceptRange) {
                    // Without range support a later request cannot resume, so buffered bytes are
                    // discarded and the temp file restarts empty.
                    bufferPosition = 0;

                    // 流中断, 将文件流重新设置
                    outputStream = recreateOutputStream(outputStream, tmpFile);
                    if (null == outputStream) {
                        break;
                    }
                }

                // 3秒后重试
                if (retryCount <= 0) {
                    try {
                        Thread.sleep(3000);
                        continue;
                    } catch (Exception e) {
                        LogUtils.warn(TAG, "waitForReconnect failed fileName=" + taskData.getFileName() + " exception:" +
                                e.toString());
                    }
                }
            }
        }

        if (null != outputStream) {

            // Flushes whatever is still in the buffer before the stream is closed below.
            if (bufferPosition > 0) {
                if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                    LogUtils.debug(TAG, "LyricDown: bufferPosition > 0 ? " + bufferPosition);
                }
                writeBuffer(outputStream, writeBuffer, bufferPosition);
            }
        }

        // An error wins; otherwise the task is FINISHED when complete, or READY, as after a
        // cancel, so a later run can resume from the temp file.
        taskData.state = hasError ? DownloadState.ERROR : taskData.isDownloadComplete() ?
                DownloadState.FINISHED : DownloadState.READY;
        taskData.setLastUpdateTime(System.currentTimeMillis());
        if (null != info) {
            LogUtils.debug(TAG, "LookDown: run while finish cancelled=" + cancelled +
                    " fileName=" + taskData.getFileName() + " downLen=" + taskData.getDownloadedSize() + " state=" +
                    taskData.state + " hasErr=" + hasError + " taskLen=" + taskData.getTotalLength() +
                    " inputstream != null ? " + (info.getInputStream() != null));
            info.release();
        }
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.debug(TAG, "LookDown: endDownTask objectFile=" + objectFile.getName() + " fileLength=" +
                    objectFile.length() + " state=" + taskData.state + " downTmpFileLen=" + tmpFile.length());

            // 假如下载失败并且1、tmp文件长度为0或者2、其长度不为0，但是不支持断点续传
            // 则删除任务对应的文件。 其他情况下，保留临时文件，下次下载继续。
            if (taskData.state == DownloadState.ERROR && (tmpFile.length() == 0 || !acceptRange)) {
                objectFile.delete();
                tmpFile.delete();
                taskData.setDownloadedSize(0);
            }
        }
        
        // Sent once at the end of every run that got past opening the temp file, whatever the
        // outcome.
        if(null != listener){
        	listener.onDownloadEnded(taskData);
        }
    }

    /**
     * Closes the old stream, deletes the temp file and opens an empty one, after setting the
     * downloaded size to 0. It returns null on IOException, and both callers then leave the loop.
     */
    private FileOutputStream recreateOutputStream(FileOutputStream outputStream, File tmpFile) {
        taskData.setDownloadedSize(0);
        FileOutputStream retOutputStream = null;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            tmpFile.delete();
            retOutputStream = new FileOutputStream(tmpFile, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.debug(TAG, "LookDown: recreateFileOutputStream " + taskData.getFileName());
        return retOutputStream;
    }

    /**
     * Returns false instead of throwing, so run() can stop the loop. For one URL prefix it also
     * logs up to the first 30 bytes as hex.
     */
    private boolean writeBuffer(FileOutputStream outputStream, byte[] writeBuffer, int bufferPosition) {
        try {
            if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                StringBuilder strBuilder = new StringBuilder();
                for (int i = 0; i < bufferPosition && i < 30; ++i) {
                    strBuilder.append(String.format("%%%02X", writeBuffer[i]));
                }
                LogUtils.debug(TAG, String.format("LyricDown: writeDownloadData len=%d %s %s",
                        bufferPosition, strBuilder.toString(), taskData.getFileName()));
            }
            outputStream.write(writeBuffer, 0, bufferPosition);
        } catch (IOException e) {
            if (taskData.getUrl().startsWith("http://lrc.ttpod.com")) {
                LogUtils.debug(TAG, "LyricDown: writeDownloadData exception:" + e.toString());
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Must be set before run() starts, or the start and progress events of that run are lost.
     */
    public final void setListener(DownloadObserver listener){
    	this.listener = listener;
    }

    /**
     * 获取任务数据
     */
    public final DownloadTaskData getTaskData() {
        return taskData;
    }

    /**
     * 取消下载
     */
    public final void cancel() {
        // Only raises the flag. run() notices it at the next loop check, so a read or write
        // already in progress still completes first.
        synchronized (this) {
            LogUtils.debug(TAG, "LookDown: task will cancel " + taskData.getFileName() + " down fileSize:" +
                    taskData.getDownloadedSize() + " allLen=" + taskData.getTotalLength());
            cancelled = true;
        }
    }

    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = "DownloadTask";
}
