/*
 * Runs a Wi-Fi provisioning exchange for a uni-app JS call. startAirkiss checks the options and
 * passes the network name and password to startHandle, which starts two RxJava streams on the io
 * scheduler at once. The send stream broadcasts UDP packets whose lengths, not their contents,
 * carry the values from AirKissEncoder. The receive stream waits on port 24333 for one reply. Each
 * outcome reaches the call's callback on the main thread as JSON: code 0 with the reply in hex, or
 * code 1, 2 or 3 for an empty name, a failed send or a failed receive. receiveSocket is shared
 * across calls under the module's monitor.
 */
package com.fenrafen.mxjairkiss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fenrafen.mxjairkiss.model.AirKissEncoder;
import com.fenrafen.mxjairkiss.utils.Str_Hex;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

public class mxjAK extends UniModule {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private static final String TAG = "RxAndroidSamples";
    /**
     * Set on each startAirkiss call that passes validation; startHandle copies it into a local at
     * once.
     */
    private UniJSCallback funcCallback = null;
    /**
     * The most recent receive socket, possibly already closed; it is read and replaced only while
     * holding this module's monitor, so a new call can close the previous listener.
     */
    private DatagramSocket receiveSocket = null;

    /**
     * Runs on the UI thread, so all network work is moved to the io scheduler in startHandle. A
     * missing ssid reads as null, which TextUtils.isEmpty treats as empty, giving code 1.
     */
    @UniJSMethod(uiThread = true)
    public void startAirkiss(JSONObject options, UniJSCallback callback){
        Log.i("function in","");
        // Without a callback no result could be reported, so the call does nothing.
        if(callback == null){
            return;
        }
        // {"ssid": "2.4G WiFi名称", "pwd":"WiFi密码"}
        String ssid = options.getString("ssid");
        String password = options.getString("pwd");
        Log.i("ssid",String.valueOf(ssid));
        Log.i("password","******");
        if(TextUtils.isEmpty(ssid)){
            JSONObject errData = new JSONObject();
            errData.put("code", "1");
            errData.put("msg", "wifi名称不能为空");
            callback.invoke(errData);
            return;
        }
        // Each call's streams report codes 0, 2 and 3 to the callback of that call.
        funcCallback = callback;
        startHandle(ssid,password);
    }

    /**
     * The two streams are subscribed independently, so a reply can report code 0 while packets are
     * still being sent, and a send failure with code 2 does not stop the receiver.
     */
    void startHandle(String ssid, String password){
        UniJSCallback callback = funcCallback;
        Observable<String> sendObservable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {

                DatagramSocket socket = null;
                // The buffer stays all zero and each packet sends only its first result[i] bytes,
                // so a value above 1500 makes the DatagramPacket constructor throw, ending the
                // stream with code 2.
                byte[] buf = new byte[1500];
                AirKissEncoder encoder = new AirKissEncoder(ssid, password);

                try {
                    // 创建连接
                    socket = new DatagramSocket();
                    socket.setBroadcast(true);

                    int[] result = encoder.getEncodedData();
                    for (int i = 0; i < result.length; i++) {
                        DatagramPacket packet = new DatagramPacket(buf, result[i],
                                InetAddress.getByName(System.getProperty("mxjairkiss.target", "255.255.255.255")), 10000);
                        socket.send(packet);
                        // A 4 ms gap follows each packet, so for example 200 encoded values take
                        // at least 0.8 s to send.
                        Thread.sleep(4);
                    }

                    emitter.onComplete();
                } catch (Exception e) {

                    // Any failure, including an unresolvable address or an interrupted sleep, ends
                    // the stream through onError and is reported as code 2.
                    emitter.onError(null);
                    e.printStackTrace();
                } finally {
                    // 关闭连接
                    if (socket != null) {
                        socket.close();
                        socket.disconnect();
                    }
                }

            }
        });

        disposables.add(sendObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete()");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError()", e);
                JSONObject errData = new JSONObject();
                errData.put("code", "2");
                errData.put("msg", "发送指令失败");
                callback.invoke(errData);
            }

            @Override
            public void onNext(String value) {
                Log.d(TAG, "onNext(" + value + ")");
            }

        }));

        Observable<String> receiveObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                DatagramSocket socket = null;
                byte[] buf = new byte[15000];

                try {
                    // 创建连接; a receiver still waiting from an earlier call holds the port, so it
                    // is closed and that call ends with code 3. Both bind with address reuse, as
                    // the closed socket may keep the port until its receive has returned.
                    synchronized (mxjAK.this) {
                        if (receiveSocket != null) {
                            receiveSocket.close();
                        }
                        // Created unbound so that address reuse can be switched on before bind,
                        // which is the only point where it reliably takes effect.
                        socket = receiveSocket = new DatagramSocket(null);
                        socket.setReuseAddress(true);
                        socket.bind(new InetSocketAddress(24333));
                    }
                    // With no reply within 60 s, receive throws SocketTimeoutException, an
                    // IOException, so the stream reports code 3.
                    socket.setSoTimeout(60000);
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    while (true) {
                        Log.d("status", "running");
                        // The same packet object is reused on each pass; if the converted string
                        // is empty the loop waits for another datagram.
                        socket.receive(packet);
                        // Only the received bytes are converted.
                        String received = Str_Hex.byte2hex(Arrays.copyOf(packet.getData(), packet.getLength()));
                        Log.d("eeeeeeeeeereceived:", received);
                        if(!TextUtils.isEmpty(received)){
                            Log.d("received:", received);
                            emitter.onNext(received);
                            emitter.onComplete();
                            break;
                        }
                    }
                } catch (SocketException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                } catch (IOException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                } finally{
                    if (socket != null) {
                        socket.close();
                        socket.disconnect();
                    }
                }
            }
        });
        // Only the first non-empty reply reaches onNext as code 0; a timeout, a failed bind or a
        // socket closed by a newer call gives code 3 instead.
        disposables.add(receiveObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onComplete() {
                Log.d(TAG, "receive onComplete()");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "receive onError()", e);
                JSONObject errData = new JSONObject();
                errData.put("code", "3");
                errData.put("msg", "接收指令失败");
                callback.invoke(errData);
            }

            @Override
            public void onNext(String value) {
                Log.d(TAG, "receive onNext(" + value + ")");
                JSONObject data = new JSONObject();
                data.put("code", "0");
                data.put("msg", value);
                callback.invoke(data);
            }
        }));
    }
}
