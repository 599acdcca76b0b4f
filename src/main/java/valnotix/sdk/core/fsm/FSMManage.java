/*
 * Every operation here is forwarded the same way, from model initialisation through starting,
 * stopping, holding and checking machines of an FSMType to pushing EEG samples. Each method,
 * including the ModelBean accessors, packs its receiver, its arguments and two fixed numbers into
 * an Object array. It passes that array to Utils.rL and casts what comes back, so the behaviour
 * lies entirely behind that call.
 */
package valnotix.sdk.core.fsm;

import android.content.Context;

import com.netease.nis.sdkwrapper.Utils;

import java.io.IOException;

public class FSMManage {
    private static FSMManage instance;

    private String model_bin = "dnn_1122_qiyuan_250HZ_4class_30s_1.ncnn.bin";
    private String model_param = "dnn_1122_qiyuan_250HZ_4class_30s_1.ncnn.param";
    private int UDP_PORT = 40018;

    private FSMManage(){
    }

    public static FSMManage getInstance(){
        // The returned object is whatever Utils.rL yields, cast to FSMManage; a value of another
        // type fails with ClassCastException.
        return (FSMManage) Utils.rL(new Object[]{null, 189, 1711963622434L});
    }

    /**
     *  启动某种类型状态机
     */
    public int startFSM(FSMType type,int udpPort){
        // The Integer cast is unboxed for the int return, so a null result throws
        // NullPointerException here. The same holds for initFSM, releaseFSM, inputData and
        // holdFSM.
        return (Integer) Utils.rL(new Object[]{this, type, udpPort, 197, 1711963622442L});
    }

    /**
     *  停止某种状态机
     */
    public void stopFsm(FSMType type){
        Utils.rL(new Object[]{this, type, 198, 1711963622443L});
    }


    /**
     * 底层状态机模型初始化
     */
    public int initFSM(Context context) throws IOException{
        return (Integer) Utils.rL(new Object[]{this, context, 193, 1711963622438L});
    }

    private ModelBean loadModelFile(Context context) throws IOException {
        return (ModelBean) Utils.rL(new Object[]{this, context, 190, 1711963622435L});
    }

    public void loadModel(Context context) throws IOException {
        Utils.rL(new Object[]{this, context, 195, 1711963622440L});
    }

    /**
     * 释放初始化模型
     */
    public int releaseFSM(){
        return (Integer) Utils.rL(new Object[]{this, 196, 1711963622441L});
    }


    /**
     *  推送EEG数据
     * @param eegData 原始EEG数据
     * @param size 数组的大小
     */
    public int inputData(float[] eegData, int size){
        return (Integer) Utils.rL(new Object[]{this, eegData, size, 194, 1711963622439L});
    }

    /**
     *  某种状态机的状态
     */
    public FSMrunningState checkFSM(FSMType fsmType){
        return (FSMrunningState) Utils.rL(new Object[]{this, fsmType, 191, 1711963622436L});
    }

    /**
     * 底层状态机模型持有
     */
    public int holdFSM(FSMType fsmType) {
        return (Integer) Utils.rL(new Object[]{this, fsmType, 192, 1711963622437L});
    }


    /**
     * This is a non-static inner class, so each ModelBean needs an enclosing FSMManage instance.
     * The constructor assigns the two fields directly, while the getters and setters go through
     * Utils.rL instead.
     */
    public class ModelBean {
        public String modelBin;
        public String modelParam;

        public ModelBean(String modelBin, String modelParam) {
            super();
            this.modelBin = modelBin;
            this.modelParam = modelParam;
        }

        public String getModelBin() {
            return (String) Utils.rL(new Object[]{this, 184, 1711963622429L});
        }

        public void setModelBin(String modelBin) {
            Utils.rL(new Object[]{this, modelBin, 186, 1711963622431L});
        }

        public String getModelParam() {
            return (String) Utils.rL(new Object[]{this, 185, 1711963622430L});
        }

        public void setModelParam(String modelParam) {
            Utils.rL(new Object[]{this, modelParam, 187, 1711963622432L});
        }
    }

}
