/*
 * Builds one selector per product attribute that is marked for variation and, whenever a selection
 * changes, searches for the product variation whose attributes match the current choices. Selector
 * adapters and attribute names are kept in two parallel lists filled in the same loop, so an
 * adapter's index gives its attribute name. A match is reported through SetOnRefresh_Adb.ondo and
 * a failed search through notfoundvarible. The last match, and whether any was found, stay
 * readable through the getters.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Variation;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PB_VaribleProduct extends LinearLayout
{
	private ObjVProduct Obj_vproduct = null;
	/**
	 * This list stays empty if GetVProducts throws, and then no selection can find a match.
	 */
	private List<ObjVProduct> LstVproduct = new ArrayList<>();
	private List<Adp_Variation>	lst_adp_variation = new ArrayList<>();
	private List<String> lst_att_name = new ArrayList<>();
	private Boolean foundVariable=false;

	private App_Setting setting;
	public Context ctx ;
	public MyDirection dir ;
	public Pref pref;
	public Typeface TF ;
	public interface SetOnRefresh_Adb
	{
		void ondo(ObjVProduct o);
		void notfoundvarible(String txt);
	}
	ObjProduct product;
	LinearLayout ln;
	/**
	 * ondo is assigned before Prepare because Prepare fires each selector's callback at once.
	 * findview must run first because the callback reads LstVproduct.
	 */
	public PB_VaribleProduct(Context context , ObjProduct product, SetOnRefresh_Adb ondo) {
		super(context);
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.linerlayout_, this,true);
		ln = findViewById(R.id.ln);
		this.ctx = context;
		this.product = product;
		this.ondo = ondo;
       findview();
       Prepare();

	}


	public SetOnRefresh_Adb ondo;

	private void findview()
	{
	    pref = new Pref(ctx);
        setting = new App_Setting(ctx);
		TF = Pref.GetFontApp(ctx);
		dir = new MyDirection(ctx);
		try {
			LstVproduct = product.GetVProducts();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void Prepare()
	{
		List<ObjProductAttributes> Attvalues = product.getAttributes(product.Attributes);
		lst_adp_variation = new ArrayList<>();
        for (ObjProductAttributes attValue : Attvalues) {
            // Only attributes whose Get_AttVariation() is 1 get a selector, and the others are
            // skipped.
            if (attValue.Get_AttVariation() == 1) {
                View_Creat_VaribleProduct creater = new View_Creat_VaribleProduct(ctx, attValue, () -> {
                    for (Adp_Variation adp : lst_adp_variation) {
                        // No search is run while any selector holds "-2".
                        if (adp.selected.equals("-2"))
                            return;
                    }
                    foundVariable=false;
                    // Every variation is checked, and each match calls ondo, so with several
                    // matches Obj_vproduct ends up as the last one.
                    for (ObjVProduct variation : LstVproduct) {

                        Boolean find = Compare_Attribute(variation.getAttributes());
                        if (find) {
                            foundVariable=true;

                            Obj_vproduct = variation;
                            ondo.ondo(Obj_vproduct);
                        }

                    }
                    if (!foundVariable){
                        ondo.notfoundvarible(ctx.getResources().getString(R.string.notexist_variable));
                    }
                });
               ln.addView(creater);
                // The adapter and the attribute name are appended together so the two lists stay
                // index-aligned, which Compare_Attribute relies on.
                lst_adp_variation.add(creater.getAdp());
                lst_att_name.add(attValue.Get_AttName());
                // Runs the match once right away. At this point only the selectors added so far
                // are in the lists.
                creater.ondo.ondo();

            }
        }

	}







	/**
	 * Returns true only if some selector meets every attribute of the variation. For example, a
	 * variation with Color "red" and an empty Size matches when the Color selector holds " Red "
	 * (trimmed, case ignored), whatever Size holds. A JSON read error returns false.
	 */
	private Boolean Compare_Attribute(JSONArray attributes)
	{
		try {
			for (int i = 0; i < attributes.length(); i++)
			 {
				Boolean Found = false;
				for (Adp_Variation adp : lst_adp_variation)
				 {
					// A variation attribute with an empty option matches any choice; else the
					// selector of the same attribute must hold its value.
					if ((attributes.getJSONObject(i).getString("name").equals(lst_att_name.get(lst_adp_variation.indexOf(adp)))
							&& attributes.getJSONObject(i).getString("option").trim().toUpperCase().equals(adp.selected.trim().toUpperCase()))
							|| attributes.getJSONObject(i).getString("option").trim().equals("")) {
						Found = true;
					}
				}
				if (!Found) {
					return false;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}




public	List<Adp_Variation> getLst_adp_variation() {
		return lst_adp_variation;
	}
    public	 ObjVProduct getObj_vproduct() {
        return Obj_vproduct;
    }
    public	Boolean getFoundVariable() {
        return foundVariable;
    }
}
