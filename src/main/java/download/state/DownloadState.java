/*
 * Lists the stages a downloaded app passes through, each carrying a code string from "0" to "6"
 * that getState returns in place of the ordinal.
 */
package download.state;

/**
 * 下载状态
 */
public enum DownloadState {

    PREPA_DOWNLOAD("0"),   //准备下载
    DOWNLOAD_END("1"),     //下载完成
    INSTALL_END("2"),      //启动安装
    OPEN_END("3"),         //启动app
    KEEP_USER("4"),         //激活
    NORMAL_END("5"),        //APP运行正常
    ERROR_END("6");         //APP运行异常
    private final String state;

    DownloadState(String state) {
        this.state = state;
    }


    public final String getState() {
        return state;
    }
}
