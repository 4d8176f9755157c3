package cn.sh.library.app.bean;

/**
 * The result of a device registration or unbinding; the screens only log that it succeeded.
 */
public class DeviceRegisterInfo {
}
