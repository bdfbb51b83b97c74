package br.com.jalmerix.cartoleiro.model.bean.schedule.error;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the lineup save request.
 */
public class ScheduleErrorBean {

    @SerializedName("mensagem")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
