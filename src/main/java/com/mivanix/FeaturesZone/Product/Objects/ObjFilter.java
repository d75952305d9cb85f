package com.mivanix.FeaturesZone.Product.Objects;

import java.util.ArrayList;
import java.util.List;

/** One filter group (such as an attribute) and the options chosen in it so far. */
public class ObjFilter {
    public String name = "";
    public String slug = "";
    public List<Obj_Option> lst_select_item = new ArrayList<>();
}
