// Stand-in for qiniu's UploadOptions (the app passes null; the stand-in uploader takes no options).
package com.qiniu.android.storage;

public class UploadOptions {
}
