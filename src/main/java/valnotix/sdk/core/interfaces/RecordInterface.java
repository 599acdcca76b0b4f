/*
 * Declares starting a recording to a file path with user and scheme details and a RecordListener
 * for progress, and stopping it.
 */
package valnotix.sdk.core.interfaces;

import valnotix.sdk.core.bean.SchemeInfoBean;
import valnotix.sdk.core.bean.UserInfoBean;

public interface RecordInterface {

    int startRecord(String filePath, UserInfoBean userInfoBean, SchemeInfoBean schemeInfoBean, RecordListener recordListener) ;
    int stopRecord() ;

}
