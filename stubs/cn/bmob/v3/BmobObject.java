/*
 * Each save makes its objectId locally as a random UUID and each call finishes before returning,
 * whereas the Bmob SDK sends saves and updates to its hosted service, which assigns the objectId,
 * and answers the listener later.
 */
package cn.bmob.v3;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Stand-in for the hosted cloud SDK (see README). The backend is a store in the app's own files:
 * one file per class under files/bmob, holding that class's saved objects serialized, so every
 * read hands out copies. Listeners are answered on the calling thread.
 */
public class BmobObject implements Serializable {
    private static final Object LOCK = new Object();

    private String objectId;
    private BmobACL ACL;

    public String getObjectId() {
        return objectId;
    }

    void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setACL(BmobACL acl) {
        ACL = acl;
    }

    /** Stores a copy of this object under a new objectId. */
    public void save(Context context, SaveListener listener) {
        try {
            synchronized (LOCK) {
                List<BmobObject> table = load(context, getClass());
                objectId = UUID.randomUUID().toString();
                table.add(this);
                store(context, getClass(), table);
            }
        } catch (IOException e) {
            objectId = null;
            listener.onFailure(3, e.toString());
            return;
        }
        listener.onSuccess();
    }

    /** Writes every field of this object that is set onto the stored object with that id. */
    public void update(Context context, String objectId, UpdateListener listener) {
        boolean found = false;
        try {
            synchronized (LOCK) {
                List<BmobObject> table = load(context, getClass());
                for (BmobObject stored : table) {
                    if (stored.objectId.equals(objectId)) {
                        found = true;
                        for (Field field : fields(getClass())) {
                            Object value = field.get(this);
                            if (value != null && !field.getName().equals("objectId"))
                                field.set(stored, value);
                        }
                    }
                }
                if (found)
                    store(context, getClass(), table);
            }
        } catch (IOException | IllegalAccessException e) {
            listener.onFailure(3, e.toString());
            return;
        }
        if (found)
            listener.onSuccess();
        else
            listener.onFailure(1, "no object with id " + objectId);
    }

    /** The value of the named field, or null when the object has no such field. */
    Object get(String name) {
        try {
            for (Field field : fields(getClass()))
                if (field.getName().equals(name))
                    return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static File file(Context context, Class<?> type) {
        return new File(new File(context.getFilesDir(), "bmob"), type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static List<BmobObject> load(Context context, Class<?> type) throws IOException {
        synchronized (LOCK) {
            File file = file(context, type);
            if (!file.exists())
                return new ArrayList<>();
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (List<BmobObject>) in.readObject();
            } catch (ClassNotFoundException | ClassCastException e) {
                throw new IOException(e);
            }
        }
    }

    private static void store(Context context, Class<?> type, List<BmobObject> table) throws IOException {
        File file = file(context, type);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(table);
        }
    }
}
