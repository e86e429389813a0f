// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), not served here: the liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Mouth,
    HeadUp
}
