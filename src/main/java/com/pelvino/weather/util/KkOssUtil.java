/*
 * Uploads a local file to an OSS bucket on a background thread and announces the stored object key
 * over the RxBus event bus. Each call builds its own STS-backed credential provider and OSSClient
 * from the static endpoint, bucket and STS server fields. It names the object "<userId>/<current
 * millis>" and starts an asynchronous put. On success the first overload posts an UpLoadFileEvent
 * carrying the caller's index, while the second picks one of three event types from a type string
 * and always sends index 0. Failures are only logged, so subscribers hear nothing.
 */
package com.pelvino.weather.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelvino.weather.event.EventMap;
import com.caldalor.library.utils.LogUtils;
import com.caldalor.library.utils.RxBusTools;
import com.caldalor.library.utils.SPUtils;

public class KkOssUtil {
    /**
     * These fields are static and non-final, so their values are read when each upload thread
     * runs; changing them before a call redirects that upload.
     */
    public static String P_ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";
    public static String P_BUCKETNAME = "example-bucket";
    public static String P_STSSERVER = "https://api.weather-app.example/api/aliyunsts/getStsCredentials"; //STS凭证服务器地址
    /**
     * Kept for the lifetime of this helper and handed to every OSSClient it creates.
     */
    private Context mContext;

    public KkOssUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 异步上传文件，成功后通过事件发送路径
     */
    public void upLoadFile(String imgPath,int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The provider fetches credentials from the STS server URL, so no long-lived keys
                // are built into the request.
                OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(P_STSSERVER);
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                OSSClient oss = new OSSClient(mContext, P_ENDPOINT, credentialProvider);
                // Captured once so the request key and the key reported on success match; for
                // example, user 42 at 123456 ms gives "42/123456".
                long currentTimeOfDay = System.currentTimeMillis();
                String userId = SPUtils.INSTANCE.getString("user_id");
                // An empty or missing saved user id falls back to one fixed id, so all such
                // uploads share one key prefix.
                if (TextUtils.isEmpty(userId)){
                    userId = "8888888888888888888";
                }
                // Copied into a final local so the anonymous success callback can read it.
                final String userIdBuff = userId;
                PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME, userId + "/" + currentTimeOfDay, imgPath);
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        LogUtils.e("上传进度：" + currentSize / totalSize);
                    }
                });
                // This call returns at once; the callbacks run later, possibly after this thread's
                // run method has already returned.
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Rebuilt from the same captured values as the request key, so it names
                        // exactly the object just written.
                        String objectKey = userIdBuff + "/" + currentTimeOfDay;
                        // The caller-supplied index travels with the key so subscribers can match
                        // the result to the slot that started the upload.
                        RxBusTools.getDefault().post(new EventMap.UpLoadFileEvent(objectKey,index));
                        LogUtils.e("上传成功：" + objectKey);
                    }
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Either exception may be null, since a failure is reported as local
                        // (client) or server-side (service), so each is checked before logging.
                        if (clientException != null) {
                            LogUtils.e("上传失败" + clientException.getMessage());
                        }
                        if (serviceException != null) {
                            LogUtils.e("上传失败" + serviceException.getMessage());
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * 异步上传文件，成功后按类型通过事件发送路径
     */
    public void upLoadFile(String imgPath, final String type) {

        // Same upload flow as the index overload; only the success event and the failure logging
        // differ.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(P_STSSERVER);
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                OSSClient oss = new OSSClient(mContext, P_ENDPOINT, credentialProvider);
                long currentTimeOfDay = System.currentTimeMillis();
                String userId = SPUtils.INSTANCE.getString("user_id");
                if (TextUtils.isEmpty(userId)) {
                    userId = "8888888888888888888";
                }
                final String userIdBuff = userId;
                final PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME, userId + "/" + currentTimeOfDay, imgPath);
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        LogUtils.e("上传进度：" + currentSize / totalSize);
                    }
                });
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String objectKey = userIdBuff + "/" + currentTimeOfDay;
                        // The type must be non-null. "HeadIcon" and "UserPic" select their own
                        // events, and any other value is reported as a room background upload.
                        if (type.equals("HeadIcon")) {
                            RxBusTools.getDefault().post(new EventMap.UpLoadHeadIconFileEvent(objectKey, 0));
                        } else if (type.equals("UserPic")){
                            RxBusTools.getDefault().post(new EventMap.UpLoadUserPicEvent(objectKey, 0));
                        } else {
                            RxBusTools.getDefault().post(new EventMap.UpLoadRoomBgFileEvent(objectKey, 0));
                        }

                        LogUtils.e("上传成功：" + objectKey);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Unlike the index overload, the exception details are not logged here.
                        LogUtils.e("上传失败");
                    }
                });
            }
        }).start();

    }
}
