package com.tg.appcommon.app;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.tg.appcommon.android.TGLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName:PhoneCode
 */
public class PhoneCode extends ContentObserver {
    public static final String TAG = PhoneCode.class.getSimpleName();
    public String sender;
    public String keyword;
    public Context context;
    public  String smsCode;
    public Cursor mCursor;
    public SmsListener mListener;

    public PhoneCode(Context context, Handler handler, String sender, String keyword,SmsListener listener) {
        super(handler);
        this.context = context;
        this.sender = sender;
        this.keyword = keyword;
        this.mListener=listener;
    }
    public PhoneCode(Context context, Handler handler,String keyword,SmsListener listener) {
        super(handler);
        this.context = context;
        this.keyword = keyword;
        this.mListener=listener;
    }
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // 忽略 content://sms/raw，只读取收件箱 content://sms/inbox 中最新一条短信
        TGLog.d(TAG,"uri="+uri.toString());
        super.onChange(selfChange);
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        Uri inbox = Uri.parse("content://sms/inbox");
        // Sorting by date descending makes the first row the newest message.
        mCursor = context.getContentResolver().query(inbox, null, null, null, "date desc");
        if (null != mCursor) {
            if (mCursor.getCount() > 0) {
                TGLog.d(TAG,"mCursor.getCount()="+mCursor.getCount());
                if (mCursor.moveToFirst()) {
                    TGLog.d(TAG,mCursor.getString(mCursor.getColumnIndex("address")));
                    String smsbody = mCursor.getString(mCursor.getColumnIndex("body"));
                    TGLog.d(TAG,smsbody);
                    //提取验证码
                    TGLog.d(TAG,keyword);
                    // startsWith is case-sensitive and checks only the start of the body; the
                    // cursor is closed before this early return.
                    if(!smsbody.startsWith(keyword)){
                        mCursor.close();
                        return;
                    }
                    // The lookarounds reject longer runs of digits: in "Code 123456, 10 min" the
                    // match is 123456, while "1234567" has no match.
                    Pattern p = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
                    Matcher m = p.matcher(smsbody);
                    while (m.find()) {
                        smsCode = m.group();
                        // With a listener present, the first match is delivered and the loop stops
                        // there.
                        if (mListener!= null) {
                            mListener.onResult(smsCode);
                            break;
                        }
                    }
                }
            }
            mCursor.close();
        }
    }

    public interface SmsListener{
        void onResult(String result);
    }
}
