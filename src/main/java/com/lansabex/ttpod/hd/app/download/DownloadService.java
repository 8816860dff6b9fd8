/*
 * Runs downloads as a started service that takes its commands from intents. handleCommand turns
 * add, start, stop, remove, clear and clearFinishedTask commands into changes to the task table
 * and to a pool of DownloadWorker jobs. Each running job is tracked in runningTasks by task id.
 * startTask and stopWorkTask are the only places that add or remove entries, and both do so while
 * holding the service's lock. Workers report back through the DownloadObserver callbacks, which
 * write progress and results to the database. A finished audio file is also scanned and added to
 * the media database. The service counts as busy while any job is running or queued.
 */
package com.lansabex.ttpod.hd.app.download;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.android.sdk.lib.util.storage.StorageUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.library.app.AutoCloseableService;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends AutoCloseableService implements DownloadObserver {
    /**
     * Maps a task id to its live worker and future. An id is present only between startTask and
     * the matching stopWorkTask.
     */
    private final ConcurrentHashMap<Long, RunningTask> runningTasks = new ConcurrentHashMap<Long, RunningTask>();

    private MediaDatabaseController mediaDatabase;

    private DownloadDatabase taskDao;

    private ThreadPoolExecutor executor;

    @Override
    public void onCreate() {
        super.onCreate();

        taskDao = new DownloadDatabase(this);
        // Core and maximum size are both 3, and the queue has no bound. At most three downloads
        // run at once and any further ones wait in the queue.
        executor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        mediaDatabase = new MediaDatabaseController();
        // No worker exists yet when the service starts. Tasks that were left RUNNING are therefore
        // reset to READY, but they are not started again.
        resumeUnfinishedTasks();
    }

    @Override
    public void startForegroundWrapper(int startId, Notification notification) {
        super.startForegroundWrapper(startId, notification);
    }

    /**
     * Both checks always run, so an unmounted card with too little space shows two toasts. The
     * floor is 50 * 1024 * 1024 = 52,428,800 bytes of free space.
     */
    private boolean checkStorage() {
        boolean result = true;
        if (!StorageUtils.isSdcardMounted()) {
            UiHelper.showToast(getString(R.string.sdcard_unmount_hint));
            result = false;
        }
        if (StorageUtils.getAvailableSize(new File(StorageUtils.getSdcardPath())) < 50 * 1024 * 1024) {
            UiHelper.showToast(getString(R.string.lower_limit_hint));
            result = false;
        }
        return result;
    }

    @Override
    protected void handleCommand(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("com.lansabex.android.ttpod.command");
        // The id may be sent as either an int or a long. For a long extra such as 42L, getIntExtra
        // finds no int and returns the default 0. The id is then read as a long and narrowed to
        // int, giving 42.
        int id = intent.getIntExtra("com.lansabex.android.ttpod.id", 0);
        if (id == 0) {
            id = (int) intent.getLongExtra("com.lansabex.android.ttpod.id", 0);
        }
        int pid = android.os.Process.myPid();
        LogUtils.debugFormat("DownloadService", "LookDown: handleCommand command=%s id=%d", command, id);
        // add and start both go through startTask. Only add broadcasts the new task as a bundle so
        // listeners can show it. The notification flag is read but only logged.
        if ("add".equals(command)) {
            if (checkStorage()) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    DownloadTaskData taskData = DownloadDatabase.bundleToTask(bundle);
                    boolean notification = intent.getBooleanExtra("notification", true);
                    startTask(taskData);
                    sendBroadcast(new Intent("com.lansabex.android.ttpod.download_task_added")
                            .putExtra("bundle", DownloadDatabase.taskToBundle(taskData)));
                    LogUtils.debugFormat("DownloadService", "statisticdown handleCommand add taskData %s pid=%d notification=%s",
                            taskData.getFileName(), pid, String.valueOf(notification));
                }
            }
        } else if ("start".equals(command)) {
            if (checkStorage()) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    DownloadTaskData taskData = DownloadDatabase.bundleToTask(bundle);
                    boolean notification = intent.getBooleanExtra("notification", true);
                    startTask(taskData);
                    LogUtils.debugFormat("DownloadService", "statisticdown handleCommand start taskData %s pid=%d notification=%s",
                            taskData.getFileName(), pid, String.valueOf(notification));
                }
            }
        } else if ("clear".equals(command)) {
            // Only running tasks of type ONLINE are stopped. Their database rows are left
            // untouched.
            stopOnlineTasks();
            LogUtils.debugFormat("DownloadService", "statisticdown handleCommand clear clearOnlineTasks pid=%d", pid);
        } else if (id > 0) {
            // Commands that need an id are only reached when the id is positive. An unknown
            // command with an id returns without doing anything.
            if ("remove".equals(command)) {
                boolean deleteFile = intent.getBooleanExtra("com.lansabex.android.ttpod.param.delete_physical_file", false);
                // Passing true here only adds the time spent so far to the task before it is
                // cancelled.
                final boolean stopped = stopWorkTask(id, true);
                // The stored row is loaded only when the task was not running or when file
                // deletion was asked for. In practice, files are touched only when deleteFile is
                // set.
                if (!stopped || deleteFile) {
                    DownloadTaskData taskData = taskDao.getTask(id);
                    if (taskData != null) {
                        if (deleteFile) {
                            // A complete download is also registered in the media database, so its
                            // entry is dropped before the file itself is deleted.
                            if (taskData.isDownloadComplete()) {
                                mediaDatabase.deleteMedia(taskData.getFilePath());
                            }
                            File destFile = new File(taskData.getFilePath());
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                            // A partial download lives beside the target file with a .tmp suffix,
                            // so both paths are deleted.
                            File tempFile = new File(taskData.getFilePath() + ".tmp");
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            UiHelper.showToastResource(R.string.delete_file_success);
                        }
                    }
                }
                // The task row is deleted in every remove case, whether or not the task was
                // running.
                taskDao.deleteTask(getContentResolver(), id);
                LogUtils.debugFormat("DownloadService", "statisticdown2 handleCommand remove strState=\u53d6\u6d88 id=%d pid=%d delete_physical_file=%s", id, pid, String.valueOf(deleteFile));
                return;
            } else if ("stop".equals(command)) {
                // A stopped task is marked READY rather than ERROR, so a later start command
                // resumes it through the URL match in startTask.
                stopWorkTask(id, false);
                ContentValues values = new ContentValues();
                values.put(DownloadDatabase.getStateColumn(), DownloadState.READY.getCode());
                taskDao.updateTask(getContentResolver(), id, values);
                LogUtils.debugFormat("DownloadService", "statisticdown handleCommand stop id=%d, pid=%d", id, pid);
            } else {
                return;
            }
        } else if ("clearFinishedTask".equals(command)) {
            ArrayList<DownloadTaskData> taskDatas = intent
                    .getParcelableArrayListExtra("com.lansabex.android.ttpod.param.clear_finished_task");
            if (taskDatas != null) {
                removeFinishedTasks(taskDatas);
            }
            LogUtils.debugFormat("DownloadService", "statisticdown handleCommand clearFinishedTask size=%d pid=%d",
                    taskDatas == null ? 0 : taskDatas.size(), pid);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.error("DownloadService", "statisticdown onDestroy pid=" + android.os.Process.myPid());
        super.onDestroy();
        // Every task in the table is passed to stopWorkTask, not just the running ones. Ids with
        // no entry in runningTasks are simply ignored.
        ArrayList<DownloadTaskData> taskDatas = taskDao.queryAllTasks();
        if (!taskDatas.isEmpty()) {
            for (DownloadTaskData taskData : taskDatas) {
                stopWorkTask(taskData.getTaskId(), false);
            }
        }
        // Runs after every worker has been cancelled, so shutdownNow mainly interrupts anything
        // still queued or finishing before the database is closed.
        executor.shutdownNow();
        taskDao.close();
    }

    private void resumeUnfinishedTasks() {
        // This loop only does work if the map already holds entries.
        for (Long taskId : runningTasks.keySet()) {
            stopWorkTask(taskId, false);
        }
        // Drops cancelled futures that are still sitting in the executor's queue.
        executor.purge();
        ArrayList<DownloadTaskData> taskDatas = taskDao.queryAllTasks();
        if (!taskDatas.isEmpty()) {
            for (DownloadTaskData taskData : taskDatas) {
                if (taskData.getState() == DownloadState.RUNNING
                        || taskData.getState() == DownloadState.READY) {
                    taskData.setState(DownloadState.READY);
                    taskDao.saveTask(getContentResolver(), taskData);
                }
            }
        }
    }

    private void stopOnlineTasks() {
        // ConcurrentHashMap iteration tolerates stopWorkTask removing entries during the loop.
        for (Map.Entry<Long, RunningTask> entry : runningTasks.entrySet()) {
            DownloadTaskData dtd = entry.getValue().getTask().getTaskData();
            if (dtd.getType() == DownloadType.ONLINE) {
                stopWorkTask(entry.getKey(), false);
                LogUtils.error("DownloadService", "statisticdown stop online music download task=" + dtd.getFileName()
                        + "userData=" + dtd.getUserData() + " pid=" + android.os.Process.myPid());
            }
        }
    }

    private void removeFinishedTasks(ArrayList<DownloadTaskData> taskDatas) {
        StringBuilder sb = new StringBuilder();
        // The list is walked from the end, so ids [3, 7, 9] give "9,7,3". An empty list gives an
        // empty string.
        for (int i = taskDatas.size() - 1; i >= 0; i--) {
            DownloadTaskData taskData = taskDatas.get(i);
            sb.append(taskData.getTaskId());
            if (i > 0) {
                sb.append(",");
            }
        }
        taskDao.deleteTasks(getContentResolver(), sb.toString());
        LogUtils.debug("DownloadService", "sql : " + sb.toString());
    }

    /**
     * Returns true only if the id was actually running. The map entry is removed first, so a
     * second stop of the same id returns false. The worker is told to cancel, the future is
     * interrupted, and a future that has not started yet is taken out of the executor queue.
     */
    private boolean stopWorkTask(long taskId, boolean deleteFile) {
        boolean result;
        synchronized (this) {
            RunningTask runningTask = runningTasks.remove(taskId);
            if (runningTask != null) {
                DownloadWorker downloadWorker = runningTask.getTask();
                DownloadTaskData taskData = downloadWorker.getTaskData();
                LogUtils.error("DownloadService", "statisticdown stopWorkTask taskId=" + taskId + " responseTime=" + taskData.getResponseTime() + " pid=" + android.os.Process.myPid());
                if (deleteFile) {
                    taskData.updateElapsedTime();
                }
                downloadWorker.cancel();
                FutureTask<?> future = runningTask.getFuture();
                future.cancel(true);
                executor.remove(future);
            }
            result = runningTask != null;
        }
        return result;
    }

    /**
     * Holding the lock makes the duplicate check, the database save, the submit and the map insert
     * a single step with respect to stopWorkTask.
     */
    private void startTask(DownloadTaskData taskData) {
        synchronized (this) {
            for (RunningTask runningTask : runningTasks.values()) {
                DownloadWorker downloadWorker = runningTask.getTask();
                // Running tasks are compared with DownloadTaskData.equals: by userData for two
                // ONLINE tasks, and by url and filePath otherwise.
                if (downloadWorker.getTaskData().equals(taskData)) {
                    LogUtils.error("DownloadService", "statisticdown startTask hasRunning SameTask taskId=" + taskData.getFileName() + "pid=" + android.os.Process.myPid());
                    return;
                }
            }
            // If a stored row with the same URL is equal to the request, that row is used instead
            // of the request. It keeps its task id and saved progress, and its retry count goes up
            // by one.
            ArrayList<DownloadTaskData> taskDatas = taskDao.queryTasks(DownloadDatabase.getUrlColumn() + "=?", new String[]{taskData.getUrl()});
            boolean startOrResume = true;
            if (!taskDatas.isEmpty()) {
                for (DownloadTaskData t : taskDatas) {
                    if (t.equals(taskData)) {
                        startOrResume = false;
                        taskData = t;
                        taskData.incrementRetryCount();
                        break;
                    }
                }
            }
            LogUtils.error("DownloadService", "statisticdown2 startTask" + " startOrResume=" + startOrResume +
                    " fileName=" + taskData.getFileName() + " FileId=" + taskData.getCloudId() +
                    " origin=" + taskData.getOrigin() + " displayName=" + taskData.getDisplayName() +
                    " downType=" + taskData.getType() + " cutoff=" + taskData.getRetryCount() + " pid=" + android.os.Process.myPid());

            taskData.setState(DownloadState.RUNNING);
            taskData.startTiming();
            // For a new task saveTask returns the new row id, which becomes the task id. A reused
            // row keeps its existing id.
            long rowId = taskDao.saveTask(getContentResolver(), taskData);
            long taskId;
            if (taskData.getTaskId() <= 0) {
                taskId = rowId;
                taskData.setTaskId((int) taskId);
            } else {
                taskId = taskData.getTaskId();
            }
            DownloadWorker downloadWorker = new DownloadWorker(taskData);
            downloadWorker.setListener(this);
            RunningTask runningTask = new RunningTask(downloadWorker);
            // The future is submitted before it is put in the map, but the lock stops stopWorkTask
            // from running in between.
            executor.execute(runningTask.getFuture());
            runningTasks.put(taskId, runningTask);
        }
    }

    @Override
    public final void onDownloadStarted(DownloadTaskData taskData) {
        // The response time is recorded only on the first start callback after startTiming, so
        // repeated calls keep the first value.
        taskData.computeResponseTime();
        taskDao.saveTask(getContentResolver(), taskData);
        LogUtils.error("DownloadService", "statisticdown onDownloadTaskBegin responsetime=" + taskData.getResponseTime() + " taskData=" + taskData.getFileName() + " pid=" + android.os.Process.myPid());
        Intent intent = new Intent("com.lansabex.android.ttpod.online.download.started");
        intent.putExtra("com.lansabex.android.ttpod.download.task.data", taskData);
        sendBroadcast(intent);
    }

    @Override
    public final void onDownloadEnded(final DownloadTaskData taskData) {
        // The elapsed time up to now is added to the stored running total before the end state is
        // written.
        taskData.updateElapsedTime();
        final ContentValues values = new ContentValues();
        values.put(DownloadDatabase.getEndTimeColumn(), taskData.getLastUpdateTime());
        values.put(DownloadDatabase.getLengthColumn(), taskData.getTotalLength());
        values.put(DownloadDatabase.getDownloadedLengthColumn(), taskData.getDownloadedSize());
        DownloadState state = taskData.getState();
        values.put(DownloadDatabase.getStateColumn(), state.getCode());
        values.put(DownloadDatabase.getDownloadTimeColumn(), taskData.getElapsedTime());
        taskDao.updateTask(getContentResolver(), taskData.getTaskId(), values);
        String strState = state == DownloadState.FINISHED ? "Finish" : (state == DownloadState.ERROR ? "Error" : "Pause");
        LogUtils.infoFormat("DownloadService", "statisticdown2 onDownloadTaskEnd taskState=%s strState=%s download length=%d" +
                        " all length=%d file=%s pid=%d",
                state, strState, taskData.getDownloadedSize(), taskData.getTotalLength(),
                taskData.getFileName(), android.os.Process.myPid());
        // This frees the running slot of the worker that just ended. The table row keeps the end
        // state written above.
        stopWorkTask(taskData.getTaskId(), false);
        switch (taskData.getState()) {
            case FINISHED:
                DownloadType taskType = taskData.getType();
                switch (taskType) {
                    case ONLINE:
                    case AUDIO:
                    case FAVORITE_MEDIA_AUTO_DOWNLOAD:
                        // Only finished audio-type downloads are passed to the system media
                        // scanner and inserted into the media database. Every branch ends in
                        // gotoIdleState.
                        MediaScannerConnection.scanFile(this, new String[]{taskData.getFilePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        Media media = new Media();
                        // The cloud id is stored on the Media as an int, and only when it is
                        // non-empty.
                        if (!StringUtils.isEmpty(taskData.getCloudId())) {
                            media.setCloudId(Integer.parseInt(taskData.getCloudId()));
                        }
                        media.parseFromDataSource(taskData.getFilePath());
                        mediaDatabase.insertMedia(media);
                        gotoIdleState();
                        break;
                    default:
                        gotoIdleState();
                        break;
                }
                break;
            default:
                gotoIdleState();
                break;
        }
    }

    @Override
    protected boolean isServiceInUse() {
        // Extends the base in-use check so the service stays alive while any download is running
        // or waiting in the queue.
        return super.isServiceInUse() || executor.getActiveCount() > 0 ||
                executor.getQueue().size() > 0;
    }

    @Override
    public final void onDownloadProgress(DownloadTaskData taskData) {
        LogUtils.error("DownloadService", "statisticdown onDownloadTaskChanged taskData=" + taskData.getFileName() + " pid=" + android.os.Process.myPid());
        // Progress updates write only the downloaded length, which keeps frequent callbacks cheap.
        ContentValues values = new ContentValues();
        values.put(DownloadDatabase.getDownloadedLengthColumn(), taskData.getDownloadedSize());
        taskDao.updateTask(getContentResolver(), taskData.getTaskId(), values);
    }

    /**
     * Pairs a worker with the FutureTask that runs it. Stopping a task needs both: the worker to
     * cancel itself and the future to interrupt the thread and leave the queue.
     */
    static final class RunningTask {
        private DownloadWorker task;
        private FutureTask<?> future;

        public RunningTask(DownloadWorker task) {
            this.task = task;
            // The worker is wrapped as a Runnable with a null result, so the future completes with
            // no value.
            future = new FutureTask<Void>(task, null);
        }

        public final DownloadWorker getTask() {
            return task;
        }

        public final FutureTask<?> getFuture() {
            return future;
        }
    }

}
