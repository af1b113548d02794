package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welravia.sem4.phone.R;

import javax.crypto.Cipher;

/**
 * A centred dialog that asks for a fingerprint. While it shows, the fingerprint sensor listens with
 * the given cipher; a match closes the dialog and is reported through Callback, a miss or an error
 * is written in the dialog, and cancel stops the listening.
 */
@SuppressWarnings("deprecation")
public class FingerprintDialog extends Dialog {

    private Context context;
    /**
     * 提示文本
     */
    private TextView messageView;
    private Cipher cipher;
    private Callback callback;
    /**
     * Stops the sensor; null while nothing listens.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_fingerprint, null);
        messageView = (TextView) contentView.findViewById(R.id.tv_fingerprint_msg);
        contentView.findViewById(R.id.btn_fingerprint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The cipher that the sensor unlocks; it must be initialised with a key that needs the user's
     * fingerprint.
     */
    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        messageView.setText(R.string.fingerprint_hint);
        startListening();
    }

    @Override
    public void dismiss() {
        stopListening();
        super.dismiss();
    }

    private void startListening() {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null) {
            messageView.setText(R.string.fingerprint_unavailable);
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        cancellationSignal = null;
                        dismiss();
                        if (callback != null) {
                            callback.onAuthenticated();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        messageView.setText(R.string.fingerprint_not_recognized);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        messageView.setText(helpString);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // An error ends the listening; the one raised by our own cancel is not shown.
                        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                            cancellationSignal = null;
                            messageView.setText(errString);
                        }
                    }
                }, null);
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Told when a fingerprint matched.
     */
    public interface Callback {
        void onAuthenticated();
    }
}
