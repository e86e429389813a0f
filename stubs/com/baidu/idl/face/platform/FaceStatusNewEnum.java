// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), not served here: detection results.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeNoFaceDetected,
    DetectRemindCodeTimeout
}
