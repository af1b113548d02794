package com.welravia.sem4.phone.login;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import stub.host.AppHost;

/** The walks that several login tests share. */
public final class LoginWalk {
    static final String NEW_PHONE = "13700137000";

    private LoginWalk() {
    }

    /** Starts the app and logs in on the phone tab with the SMS code that the phone received. */
    public static AppHost phoneLogin(String phone) {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.tap("tv_phone_head");
        host.waitSeconds(1);
        host.type("dr_phone", phone);
        host.tap("tv_sms_time");
        host.type("phone_sms", host.server().accounts().smsCode(phone));
        host.tap("tv_login");
        return host;
    }

    /** From the start to the first register step, through a new phone's welcome page. */
    static AppHost toRegister() {
        AppHost host = phoneLogin(NEW_PHONE);
        host.tap("tv_bind_car");
        return host;
    }

    /** Steps one and two with an unbound car, a valid ID number and three album photos. */
    static void toAccountStep(AppHost host) {
        host.type("dr_vin", "LWR4A2150K3000011");
        host.type("dr_engine", "EW15T000011");
        host.tap("tv_step1_next");
        host.waitSeconds(1);
        host.type("dr_name", "王小明");
        host.type("dr_id_number", "110101199003071233");
        for (String photo : new String[]{"sdv_positive", "sdv_opposite", "sdv_hand"}) {
            host.tap(photo);
            host.tap("tv_content_two");
            host.waitSeconds(1);
            host.tap("com_header_right");
        }
        host.tap("tv_step2_next");
        host.waitSeconds(1);
    }

    /** A PNG file with the QR code of the text. */
    public static File qrPicture(String text) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("code", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
