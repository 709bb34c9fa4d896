/*
 * Downloads one file in resumable pieces. It asks the server for the bytes after those already
 * saved, writes them at that offset in a RandomAccessFile, and saves progress through the DAO.
 * run() blocks on the network, so it runs on a worker thread. Each status change is posted as a
 * message to a main-thread Handler, which notifies the listeners. Other threads pause or cancel by
 * setting the volatile status, and the read loop checks it once per chunk. Status codes: 2
 * downloading, 3 cancel, 4 error, 5 complete, 6 pause.
 */
package com.garsavik.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garsavik.db.DBConfig;
import com.garsavik.db.dao.DownloadEntityDao;
import com.garsavik.download.util.PercentUtil;
import com.garsavik.foundation.util.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 断点续传的文件下载任务
 */
public class DownloadTask implements Runnable {

    private OkHttpClient mClient;

    private RandomAccessFile mDownLoadFile;
    private DownloadEntityDao mDownloadDao;

    private List<DownloadListener> mListeners;

    /**
     * In "rwd" mode, each write to the file's content goes synchronously to storage, so saved
     * progress never runs ahead of the bytes on disk.
     */
    private static String FILE_MODE = "rwd";

    //下载任务相关
    private DownloadEntity dbEntity;
    private long totalSize;
    private long completedSize;
    private volatile int downloadStatus;
    private String key;
    private int errorCode;

    /**
     * msg.what is the downloadStatus value sent by onCallBack, so each case matches one status
     * code. Listener calls therefore always happen on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: //下载中
                    if (mListeners != null && mListeners.size() > 0) {
                        for (int i = 0; i < mListeners.size(); i++) {
                            DownloadListener listener = mListeners.get(i);
                            listener.onDownloading(DownloadTask.this, completedSize, totalSize, getDownLoadPercent());
                        }
                    }
                    break;
                case 4: //下载出错
                    if (mListeners != null && mListeners.size() > 0) {
                        for (int i = 0; i < mListeners.size(); i++) {
                            DownloadListener listener = mListeners.get(i);
                            listener.onError(DownloadTask.this, errorCode);
                        }
                    }
                    break;
                case 6: //状态由下载改为暂停
                    if (mListeners != null && mListeners.size() > 0) {
                        for (int i = 0; i < mListeners.size(); i++) {
                            DownloadListener listener = mListeners.get(i);
                            listener.onPause(DownloadTask.this, completedSize, totalSize, getDownLoadPercent());
                        }
                    }
                    break;
                case 5: //下载完成
                    if (mListeners != null && mListeners.size() > 0) {
                        for (int i = 0; i < mListeners.size(); i++) {
                            DownloadListener listener = mListeners.get(i);
                            listener.onDownloadSuccess(DownloadTask.this, getFilePath());
                        }
                        // Clearing after success means later messages reach no listener.
                        mListeners.clear();
                    }
                    break;
                case 3: //取消
                    // The cancel cleanup runs on the main thread here, after run() has left its
                    // loop and closed the file.
                    cancel();
                    break;
            }
        }
    };


    /**
     * The sizes and status are copied from the entity, and the entity is stored at once, so a
     * database row exists before run() starts.
     */
    public DownloadTask(DownloadEntity entity) {
        mClient = OkHttpUtils.getInstance().getOkHttpClient();
        Logger.e("OKHTTP_DOWNLOAD_TASK",""+mClient.hashCode());
        mDownloadDao = DownloadUtils.getDownloadEntityDao();
        dbEntity = entity;
        totalSize = dbEntity.getTotalSize();
        completedSize = dbEntity.getCompletedSize();
        downloadStatus = dbEntity.getDownloadStatus();
        key = dbEntity.getUrl();
        mDownloadDao.insertOrReplace(dbEntity);
    }

    /**
     * 开启文件下载
     */
    @Override
    public void run() {
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            String filePath = getFilePath();
            mDownLoadFile = new RandomAccessFile(filePath, FILE_MODE);
            long length =  mDownLoadFile.length();
            // If the file on disk is shorter than the saved progress, the file wins. For example,
            // 5000 saved but 3000 on disk resumes from byte 3000.
            if (length < completedSize){
                completedSize = mDownLoadFile.length();
            }
            //说明已经完成
            if (length != 0 && totalSize > 0 && totalSize <= length && completedSize > 0) {
                downloadStatus = 5;
                totalSize = length;
                completedSize =length;

                dbEntity.setDownloadStatus(5);
                dbEntity.setCompletedSize(completedSize);
                dbEntity.setTotalSize(totalSize);
                mDownloadDao.insertOrReplace(dbEntity);

                DBConfig.Log("=====下载完成的文件===== " + dbEntity.getFileName() + "\n 文件大小：" + totalSize);
                return;
            }

            String downloadUrl = dbEntity.getDownloadUrl();
            if (TextUtils.isEmpty(downloadUrl)){
                // With no separate download URL, the key (the entity's URL) is used.
                downloadUrl = key;
            }
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .header("RANGE", "bytes=" + completedSize + "-")
                    .build();
            // Seeking first makes the received bytes continue the existing data.
            mDownLoadFile.seek(completedSize);

            Response response = mClient.newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null && response.isSuccessful()) {
                downloadStatus = 2;
                // A total size taken from the stored entity is kept; the body length is used only
                // when that is unknown.
                if (totalSize <= 0){
                    totalSize = body.contentLength();
                }

                is = body.byteStream();
                bis = new BufferedInputStream(is);
                // The server sent the whole file instead of the requested range, so start over.
                if (completedSize > 0 && response.code() != 206) {
                    completedSize = 0;
                    // Truncating drops the old partial bytes so none are left past the new data.
                    mDownLoadFile.setLength(0);
                    mDownLoadFile.seek(0);
                }

                int byteRead, completedTmp = 0;
                // Progress is saved and reported about every 1%. With totalSize 5,000,000,
                // countSize is 50,000. Any totalSize below 100, including an unknown -1, gives 0,
                // so every chunk reports.
                long countSize = totalSize / 100;
                // Each read takes at most 102,400 bytes.
                byte[] buffer = new byte[1024*100];
                String fileName = null;
                // 取消(3)或暂停(6)时停止读取
                while (((byteRead = bis.read(buffer)) > 0) && downloadStatus != 3
                        && downloadStatus != 6) {
                    // This runs only after a chunk was read while the status was neither 3 nor 6.
                    // A chunk read just after a pause or cancel is dropped without being written
                    // or counted, so a resume requests those bytes again.
                    downloadStatus = 2;
                    mDownLoadFile.write(buffer, 0, byteRead);
                    completedSize += byteRead;
                    completedTmp += byteRead;
                    fileName = dbEntity.getFileName();
                    DBConfig.Log("下载中==文件名：" + fileName + "总大小：" + totalSize + "已完成：" + completedSize);
                    if (completedTmp >= countSize) {
                        completedTmp = 0;
                        dbEntity.setCompletedSize(completedSize);
                        // update rather than insertOrReplace, since the constructor already
                        // inserted the row.
                        mDownloadDao.update(dbEntity);
                        onCallBack();
                    }
                }
            } else {
                if (body != null) {
                    // The body is closed on failure to release the response.
                    close(body);
                }
                downloadStatus = 4;
                errorCode = 9;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downloadStatus = 4;
            errorCode = 7;
        } catch (IOException e) {
            e.printStackTrace();
            downloadStatus = 4;
            // Code 8 covers network and file I/O failures; code 9 covers a failed response and any
            // other exception.
            errorCode = 8;
        } catch (Exception e) {
            e.printStackTrace();
            downloadStatus = 4;
            errorCode = 9;
        } finally {
            // Equal nonzero sizes mean complete, whichever way the try block ended. Example: total
            // 1000 with completed 1000 gives status 5.
            if (totalSize > 0 && completedSize > 0 && totalSize == completedSize) {
                downloadStatus = 5;
            }

            if (dbEntity != null) {
                dbEntity.setCompletedSize(completedSize);
                dbEntity.setTotalSize(totalSize);
                dbEntity.setDownloadStatus(downloadStatus);
                mDownloadDao.insertOrReplace(dbEntity);
            }
            // The final status reaches the Handler: 6 gives onPause, 3 gives cancel, 4 gives
            // onError, 5 gives success. A stream that ends short of the total stays at 2 and
            // reports as progress.
            onCallBack();
            if (bis != null) {
                close(bis);
            }
            if (is != null) {
                close(is);
            }

            if (mDownLoadFile != null) {
                close(mDownLoadFile);
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Both the database row and the partial file are removed, so a later task starts again
        // from zero.
        if (dbEntity != null) {
            // 移除数据库中的下载信息
            mDownloadDao.delete(dbEntity);
            //同时把本地的文件删除
            File file = new File(getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
        if (mListeners != null && mListeners.size() > 0) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onCancel(DownloadTask.this);
            }
        }
    }

    //通知
    private void onCallBack() {
        // The status doubles as the message code that handleMessage switches on.
        mHandler.sendEmptyMessage(downloadStatus);
        DownloadManager.getInstance().updateDownloadTask(this);
    }

    /**
     * 下载百分比
     */
    public int getDownLoadPercent() {
        return PercentUtil.getPercent(completedSize, totalSize);
    }

    /**
     * 获取存储的文件路径
     */
    private String getFilePath() {
        String fileName = dbEntity.getFileName();
        String directory = dbEntity.getSaveDirPath();
        File dir = new File(directory);
        if (!dir.exists()) dir.mkdirs();
        // The two strings are joined with no separator, so the saved directory path must end with
        // one. The directory is created first if missing.
        return directory+fileName;
    }

    /**
     * 关流
     */
    private void close(Closeable target) {
        // Close failures are only printed, so cleanup in finally goes on to the next stream.
        try {
            target.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置请求
     */
    public void setClient(OkHttpClient client) {
        mClient = client;
    }

    /**
     * 设置下载状态
     */
    public synchronized void setDownloadStatus(int status) {
        // A status of 3 or 6 set here ends run()'s read loop at its next chunk.
        this.downloadStatus = status;
    }

    /**
     * 获取下载状态
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * 添加下载监听
     */
    public void addDownloadListener(DownloadListener listener) {
        // Null and duplicate listeners are ignored, and the list is created on first use.
        if (listener == null) return;
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除下载监听
     */
    public void deleteDownloadListener(DownloadListener listener) {
        if (mListeners == null) return;
        mListeners.remove(listener);
    }

    /**
     * 移除所有监听
     */
    public void deleteAllDownloadListener() {
        if (mListeners == null) return;
        mListeners.clear();
    }

    public String getKey(){
        return key;
    }
}
