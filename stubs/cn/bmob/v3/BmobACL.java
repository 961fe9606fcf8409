package cn.bmob.v3;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the hosted cloud SDK (see README): which users may read and write an object,
 * kept with the object by objectId.
 */
public class BmobACL implements Serializable {
    private final Map<String, Boolean> read = new HashMap<>();
    private final Map<String, Boolean> write = new HashMap<>();

    public void setReadAccess(BmobUser user, boolean allowed) {
        read.put(user.getObjectId(), allowed);
    }

    public void setWriteAccess(BmobUser user, boolean allowed) {
        write.put(user.getObjectId(), allowed);
    }
}
