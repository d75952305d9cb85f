package com.mivanix.FeaturesZone.Order.Objects;

import android.content.Context;

import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderAddress;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of the order form by field name. A name of an address field (first_name, city,
 * state, phone...) fills that field of both the shipping and the billing address; any other
 * name (customer_note, _order_map, custom fields) is an extra field of the order.
 */
public class Obj_ShipingInfo {
    public ObjOrderAddress shipping = new ObjOrderAddress();
    public ObjOrderAddress billing = new ObjOrderAddress();
    public List<ObjOrderMeta> lstMeta = new ArrayList<>();

    /** Stores a value; a JSONArray (the ticked values of check boxes) is kept as its JSON text. */
    public void Put(String key, Object value) {
        Field field = addressField(key);
        if (field == null) {
            Remove(key);
            lstMeta.add(new ObjOrderMeta(key, String.valueOf(value)));
            return;
        }
        try {
            field.set(shipping, String.valueOf(value));
            field.set(billing, String.valueOf(value));
        } catch (IllegalAccessException ignored) {
        }
    }

    public void Remove(String key) {
        if (addressField(key) != null) {
            Put(key, "");
            return;
        }
        for (int i = lstMeta.size() - 1; i >= 0; i--)
            if (lstMeta.get(i).key.equals(key)) lstMeta.remove(i);
    }

    /** The value stored under a name, "" when none is. */
    public String GetString(String key) {
        Field field = addressField(key);
        try {
            if (field != null) return (String) field.get(billing);
        } catch (IllegalAccessException ignored) {
        }
        for (ObjOrderMeta meta : lstMeta)
            if (meta.key.equals(key)) return meta.val;
        return "";
    }

    /** The id in the states database of the state with this code, "" when there is none. */
    public static String GetIDState(Context context, String code) {
        SQLsource_State source_state = new SQLsource_State(context);
        source_state.open();
        String id = source_state.GetIdByCode(code);
        source_state.close();
        return id;
    }

    private static Field addressField(String key) {
        try {
            return ObjOrderAddress.class.getField(key);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
