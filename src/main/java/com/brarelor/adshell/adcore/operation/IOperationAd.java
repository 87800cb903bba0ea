/*
 * String constants for operation ad types that OperationAdManager switches on, plus accessors for
 * an ad's type and URL.
 */
package com.brarelor.adshell.adcore.operation;

public interface IOperationAd {

    String TYPE_DOWNLOAD = "download";

    String TYPE_H5 = "h5";

    String TYPE_NO_SHARE_H5 = "h5_no_share";

    String TYPE_DEEPLINK = "deeplink";

    String TYPE_APP = "app";

    String getOperationType();

    String getOperationUrl();

}
