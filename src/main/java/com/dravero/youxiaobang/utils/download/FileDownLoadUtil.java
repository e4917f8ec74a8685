/*
 * Downloads a file over Retrofit, writes it to a caller-given path and records it in a
 * DownloadDBManager table keyed by URL, reporting progress and outcome through one
 * OnDownLoadListener. Callers usually go through downFileWithDialog, which asks for confirmation
 * on mobile data, then downFileByLogic, which reuses a recorded file still on disk before falling
 * back to downFile. downFile enqueues the request, writes the body on an io thread and handles the
 * result on the main thread. The call field and the isDoanloading flag are per instance, so an
 * instance refuses a new download while the flag is set, and cancelDownload acts on the latest
 * call. Lookups also delete records whose files have gone missing.
 */
package com.dravero.youxiaobang.utils.download;

import android.content.Context;

import com.dravero.youxiaobang.db.DownloadDBManager;
import com.dravero.youxiaobang.utils.Md5Utils;

import custom.base.entity.FileLocal;
import custom.base.log.MLog;
import custom.base.utils.NetStatusUtils;
import custom.base.utils.TxtUtil;
import custom.frame.http.AppApi;
import custom.frame.http.retrofit.DownloadProgressHandler;
import custom.frame.http.retrofit.ProgressHelper;
import custom.frame.ui.dialog.HintDialog;
import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.frame.ui.dialog.listener.OnEnterClickListener;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDownLoadUtil {


    private final String TAG = "FileDownLoadUtil";
    private DownloadDBManager downloadDBManager = null;

    /**
     * Holds the latest request so cancelDownload can cancel it; it stays null until downFile runs.
     */
    private Call<ResponseBody> call = null;
    /**
     * Set by downFile and cleared when the response arrives (before the body is written), on
     * failure, or on a progress error.
     */
    private boolean isDoanloading = false;
    /**
     * Time in milliseconds of the last throttled DownloadProgressHandler callback.
     */
    private long lastCallBackTime = 0;

    /**
     * May be null; every callback site checks it first.
     */
    private OnDownLoadListener onDownLoadListener = null;
    /**
     * The context is used only to build the database manager.
     */
    public FileDownLoadUtil(Context context){
        downloadDBManager = new DownloadDBManager(context);
    }

    public void downFileWithDialog(Context context, final AppApi appApi, final String url, final String fileName, final String netID, final String savePath){
       this.downFileWithDialog(context,appApi,url,fileName,netID,savePath,DownType.NORMAL);
    }

    /**
     * On mobile data nothing starts until the dialog answers: confirm continues through
     * downFileByLogic, cancel reports an error carrying the call field, which is null if this
     * instance never started a download.
     */
    public void downFileWithDialog(Context context, final AppApi appApi, final String url, final String fileName, final String netID, final String savePath, final DownType type){
        if(new NetStatusUtils(context).isMobileConnected()) {
            HintDialog hintDialog = new HintDialog(context);
            hintDialog.setTitleString("目前正在使用移动数据流量，请确认是否要继续？");
            hintDialog.setOnEnterClickListener(new OnEnterClickListener() {
                @Override
                public void onEnter() {
                    downFileByLogic(appApi,url,fileName,netID,savePath, type);
                }
            });
            hintDialog.setOnCancelClickListener(new OnCancelClickListener() {
                @Override
                public void onCancel() {
                    if(onDownLoadListener != null){
                        onDownLoadListener.error(call,new Throwable("取消下载"));
                    }
                }
            });
            hintDialog.show();
        }else{
            downFileByLogic(appApi,url,fileName,netID,savePath, type);
        }
    }

    public void downFileByLogic(AppApi appApi, String url, String fileName, String netID, String savePath){
        downFileByLogic(appApi,url,fileName,netID,savePath, DownType.NORMAL);
    }

    /**
     * When the URL has a record whose file exists, downloadFinish gets that file at once, with no
     * request and no startDownload callback.
     */
    public void downFileByLogic(AppApi appApi, String url, String fileName, String netID, String savePath, DownType type){
        if(isFileExists(url)){
            FileLocal fileLocal = getLocalFile(url);
            if(onDownLoadListener != null){
                onDownLoadListener.downloadFinish(fileLocal.getFile());
            }
        }else{
            downFile(appApi,url,fileName,netID,savePath, type);
        }
    }


    public void downFile(AppApi appApi, final String url, final String fileName, final String netID, final String savePath, final DownType type){

        // An empty URL returns silently, with no listener callback.
        if(TxtUtil.isEmpty(url)){
            return;
        }

        // A second download on the same instance is refused while the flag is set.
        if(isDoanloading){
            MLog.e(url + "文件正在下载中,不会重复下载");
            return;
        }else{
            isDoanloading = true;
        }

        if(onDownLoadListener != null){
            onDownLoadListener.startDownload();
        }

      call = appApi.download(url);
      call.enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
              // The disk write is moved to an io thread and its result observed on the main
              // thread; the flag is cleared before the write starts.
              Observable.just(response).map(new Function<Response<ResponseBody>, File>() {
                  @Override
                  public File apply(@NonNull Response<ResponseBody> responseBodyResponse) throws Exception {
                      isDoanloading = false;
                      ResponseBody reponseBody = responseBodyResponse.body();
                      return writeResponseBodyToDisk(reponseBody, savePath);
                  }
              }).subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<File>() {
                          @Override
                          public void accept(@NonNull File file) throws Exception {
                              // A null result or zero-length file is treated as failure. Only a
                              // non-empty file is recorded, with its URL, net ID, name, type code,
                              // current time in milliseconds as a string, and absolute path.
                              if(file != null && file.length() != 0){
                                  downloadDBManager.addData(new FileLocal().setNetID(netID).setFileNetName(fileName).setFileUrl(url).setLocalName(file.getName()).setType(type.getValue()).setDownloadTime("" + System.currentTimeMillis()).setLocalPath(file.getAbsolutePath()));
                                  if(onDownLoadListener != null){
                                      onDownLoadListener.downloadFinish(file);
                                  }

                              }else{
                                  if(onDownLoadListener != null){
                                      onDownLoadListener.error(call,new Throwable("下载文件为空"));
                                  }
                              }

                          }
                      }, new Consumer<Throwable>() {
                          // Exceptions thrown while writing or while inserting the record end up
                          // here.
                          @Override
                          public void accept(@NonNull Throwable throwable) throws Exception {
                              if(onDownLoadListener != null){
                                  onDownLoadListener.error(call,throwable);
                              }
                          }
                      });
          }

          @Override
          public void onFailure(Call<ResponseBody> call, Throwable t) {
              isDoanloading = false;
              String message = t.getMessage();
              // A failure whose message contains "closed" or "cancel" is reported as cancellation;
              // any other failure, including one with a null message, is reported as an error.
              if(message != null && (message.contains("closed") || message.contains("cancel"))){
                  if(onDownLoadListener != null){
                      onDownLoadListener.cancel(call);
                  }
              }else{
                  if(onDownLoadListener != null){
                      onDownLoadListener.error(call,t);
                  }
              }

          }
      });

      ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
          @Override
          protected void onProgress(long bytesRead, long contentLength, boolean done) {
                // Limits these callbacks to one per second. With lastCallBackTime at 0 the first
                // event passes; later events at 400 ms and 1200 ms after it are skipped and passed
                // respectively, since only 1200 exceeds 1000.
                if(System.currentTimeMillis() - lastCallBackTime > 1000){
                    lastCallBackTime = System.currentTimeMillis();
                    if(onDownLoadListener != null){
                        onDownLoadListener.downloading(bytesRead,contentLength);
                    }
                }
          }
      });
      // This listener is keyed by URL and reports every event without throttling, so downloading
      // may be called from both progress sources. Its onError only clears the flag.
      ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
          @Override
          public void onProgress(ProgressInfo progressInfo) {
              if(onDownLoadListener != null){
                  onDownLoadListener.downloading(progressInfo.getCurrentbytes(),progressInfo.getContentLength());
              }
          }

          @Override
          public void onError(long id, Exception e) {
              isDoanloading = false;
          }
      });

    }


    /**
     * Reads all records on the calling thread, then on an io thread deletes each record whose file
     * is missing. Errors are ignored, and the end message is logged only on normal completion.
     */
    public void analyzeDBData(){
        List<FileLocal> fileList = downloadDBManager.getData();
        MLog.d(TAG,"分析下载文件开始");
        Flowable.fromIterable(fileList)
                .filter(new Predicate<FileLocal>() {
                    @Override
                    public boolean test(@NonNull FileLocal file) throws Exception {
                        return ! file.getFile().exists();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FileLocal>() {
                    @Override
                    public void accept(@NonNull FileLocal file) throws Exception {
                        downloadDBManager.deleteByUrl(file.getFileUrl());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        MLog.d(TAG,"分析下载文件结束");
                    }
                });


    }

    /**
     * 判断附件是否存在
     * @param url
     * @return
     */
    public boolean isFileExists(String url){
        // Returns true only when a record exists and its file is on disk; a stale record is
        // deleted and false returned.
        boolean is = downloadDBManager.isFileExists(url);
        if(is){
            FileLocal fileLocal = getLocalFile(url);
            if(fileLocal != null && fileLocal.getFile().exists()){
                return true;
            }else{
                deleteFileByUrl(url);
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Returns null when there is no record or its file is missing, deleting the record in that
     * case, so even a lookup prunes the database.
     */
    public FileLocal getLocalFile(String url){
       FileLocal fileLocal = downloadDBManager.getFileByUrl(url);
       if(fileLocal == null || ! fileLocal.getFile().exists()){
           downloadDBManager.deleteByUrl(url);
           fileLocal = null;
       }
        return fileLocal;
    }

    public void deleteFileByUrl(String url){
        deleteFileByUrl(url,false);
    }

    /**
     * With localDelete true the file is also removed from disk, but only when a record with an
     * existing file was found; the record is deleted either way.
     */
    public void deleteFileByUrl(String url, boolean localDelete){
        FileLocal fileLocal = getLocalFile(url);
        if(localDelete && fileLocal != null){
            fileLocal.getFile().delete();
        }
        downloadDBManager.deleteByUrl(url);
    }


    /**
     * Expects the code from DownType.getValue, which is what downFile stores as the type.
     */
    public void deleteFileByType(String type){
        downloadDBManager.deleteByType(type);
    }

    /**
     * The outcome reaches onFailure, which picks cancel or error from the exception message.
     */
    public void cancelDownload(){
        if(call != null){
            call.cancel();
        }
    }


    public static   String generateLocalFileName(String suffix){
        // MD5 of the current milliseconds joined with a random int modulo 1000 (from -999 to 999),
        // followed by a dot and the suffix. For example, suffix "pdf" gives a hash followed by
        // ".pdf".
        return Md5Utils.MD5Encode("" + System.currentTimeMillis() + new Random().nextInt() % 1000,true) + "." + suffix;
    }


    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.onDownLoadListener = onDownLoadListener;
    }

    // 将流保存为文件
    private File writeResponseBodyToDisk(ResponseBody body, String path) {
        // Copies the body to path in 4096-byte chunks, replacing any existing file. The outer
        // catch turns failures from opening or closing the streams into a null result.
        try {
            File futureStudioIconFile = new File(path);
            if (body != null) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    byte[] fileReader = new byte[4096];
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;
                    inputStream = body.byteStream();
                    // Creating the stream fails with an IOException, and so yields null, when the
                    // parent directory does not exist.
                    outputStream = new FileOutputStream(futureStudioIconFile);
                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                        fileSizeDownloaded += read;
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    // a failed transfer returns no file
                    return null;
                } finally {
                    // Closing happens in finally, so a failed close reaches the outer catch and
                    // yields null even after all bytes were written.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            // Also reached for a null body, returning the path without writing anything.
            return futureStudioIconFile;
        } catch (IOException e) {
            return null;
        }
    }


    public boolean isDoanloading() {
        return isDoanloading;
    }

    /**
     * downFile's write result reaches these callbacks on the main thread. Cancelling the dialog
     * can call error with a null call.
     */
    public interface OnDownLoadListener {

        public void downloadFinish(File file);
        /**
         * read is bytes received so far and count is the content length reported by the progress
         * source.
         */
        public void downloading(long read, long count);
        public void error(Call<ResponseBody> call, Throwable t);
        public void startDownload();
        public void cancel(Call<ResponseBody> call);

    }
}
