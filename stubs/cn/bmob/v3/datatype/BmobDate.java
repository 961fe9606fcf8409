package cn.bmob.v3.datatype;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for the hosted cloud SDK (see README): a date field of a stored object. */
public class BmobDate implements Serializable {
    private final Date date;

    public BmobDate(Date date) {
        this.date = date;
    }

    /** The date as "yyyy-MM-dd HH:mm:ss". */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
