package com.brirolin.module.qrcode.scan;

/**
 * Makes the camera scanner backend, QrCodeRecognitionImpl.
 */
public class QrCodeRecognitionFactoryImpl implements QrCodeRecognitionHub.Factory {
    @Override
    public QrCodeRecognition create() {
        return new QrCodeRecognitionImpl();
    }
}
