package com.brirolin.module.qrcode.scan;

/**
 * Holds the factory of the scanner backend that the app registers at start; QrCodeRecognitionView
 * asks it for a new backend.
 */
public class QrCodeRecognitionHub {

    public interface Factory {
        QrCodeRecognition create();
    }

    private static Factory factory;

    public static void register(Factory recognitionFactory) {
        factory = recognitionFactory;
    }

    public static QrCodeRecognition create() {
        return factory.create();
    }
}
