/*
 * Holds the list of window messages that a push-info response returns under push_data, wrapped by
 * the generic ResponseParams. Callers can test for no messages with isEmpty, and can take the
 * first message's save time, which falls back to the current time in seconds. The list crosses
 * component boundaries as a Parcelable.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.WindowMessage;

import java.util.ArrayList;

public class PushInfoResponseParams extends ResponseParams<PushInfoResponseParams.PushInfoResponseData> {

    public static class PushInfoResponseData implements Parcelable {

        @SerializedName("push_data")
        private ArrayList<WindowMessage> windowMessages;

        public ArrayList<WindowMessage> getWindowMessages() {
            return windowMessages;
        }

        public void setWindowMessages(ArrayList<WindowMessage> windowMessages) {
            this.windowMessages = windowMessages;
        }

        /**
         * Return first message save time or current time if {@link PushInfoResponseData#windowMessages} is empty as string
         *
         * @return String
         */
        public final String getFirstSaveTime() {
            if (windowMessages != null && !windowMessages.isEmpty()) {
                // Only the first element is consulted; a null first entry falls through to the
                // current-time fallback, just as an empty or null list does.
                WindowMessage windowMessage = windowMessages.get(0);
                if (windowMessage != null) {
                    return windowMessage.getSaveTime();
                }
            }
            // Seconds since the epoch as a decimal string: for example, 1700000000123 ms gives
            // "1700000000".
            return String.valueOf(System.currentTimeMillis() / 1000);
        }

        /**
         * Check if the items are empty
         *
         * @return boolean result if is empty or not
         */
        public final boolean isEmpty() {
            return windowMessages == null || windowMessages.isEmpty();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each element with its type, and the reader passes WindowMessage's
            // class loader to rebuild the elements.
            dest.writeList(this.windowMessages);
        }

        public PushInfoResponseData() {
        }

        protected PushInfoResponseData(Parcel in) {
            // A fresh list is created before reading, so an unparcelled object holds an empty list
            // rather than null even when null was written, and isEmpty still reports true.
            this.windowMessages = new ArrayList<>();
            in.readList(this.windowMessages, WindowMessage.class.getClassLoader());
        }

        public static final Creator<PushInfoResponseData> CREATOR = new Creator<PushInfoResponseData>() {
            @Override
            public PushInfoResponseData createFromParcel(Parcel source) {
                return new PushInfoResponseData(source);
            }

            @Override
            public PushInfoResponseData[] newArray(int size) {
                return new PushInfoResponseData[size];
            }
        };
    }
}
