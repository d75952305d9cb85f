/*
 * Builds a page fragment out of page-builder descriptors and manages its toolbar and side drawers.
 * attachElement picks a view class and its layout options from each PBObject's numeric type and
 * appends the result to a vertical container. initActionBar fills three toolbar slots from a
 * settings JSON kept in preferences, and each toolbar click goes through ActionBarManager, which
 * can call back to open or close a drawer. setup must run before any attach call or initActionBar,
 * because it stores the container and scroll view and creates the Pref they use. initDrawerViews
 * must run before any toolbar action toggles a drawer.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg.Page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.DB.database.Item_ActionBar;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_listVendor;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner1;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner2;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner3;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner4;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ButtonsList.PBEButtonsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PBE_DokanMap;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PostList.PBE_PostsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsFavoriteList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.PBE_Slider;
import com.mivanix.FeaturesZone.PageBuilder.Elements.VendorList.PBE_DokanList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.storyList.PBStoryList;
import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.Convert;
import com.mive.online.R;

import java.util.List;

public class Page extends Fragment
{

    /**
     * Created in setup; initActionBar and AddViewAction read settings and colours through it, so
     * both need setup to have run first.
     */
    private Pref pref;
    /**
     * Icon font set in initActionBar; AddViewAction uses it only for "button" items, which draw a
     * glyph instead of text.
     */
    private Typeface Iconfont;
    /**
     * App font set in initActionBar and applied to "text" items.
     */
    private Typeface TF;

    /**
     * Toolbar slot ids passed to AddViewAction; only ABLeft is tested there, so the center and
     * right slots get the same padding.
     */
    private static final int ABLeft = 1;
    private static final int ABCenter = 2;
    private static final int ABRight = 3;


    // setup
    private NestedScrollView scrollView;
    /**
     * Every page element is appended here in call order, so the order of attach calls is the order
     * on screen.
     */
    private LinearLayout llContainer;

    //-- drawerView;
    private DrawerLayout drawerlayout;
    private View leftDrawerView;
    private View rightDrawerView;


    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must stay
     * public and empty.
     */
    public Page() {
    }

    public void setup(LinearLayout llContainer,NestedScrollView scrollView)
    {
        this.llContainer = llContainer;
        this.scrollView = scrollView;
        // getActivity() must be non-null here, so call this only once the fragment is attached to
        // its activity.
        pref = new Pref(getActivity());
    }

    public void attachView(View view)
    {
        llContainer.addView(view);
    }

    public void attachElement(PBObject pbObject)
    {
        // Types with no case below fall out of the switch and add nothing, so an unknown
        // descriptor is skipped without error.
        switch (pbObject.type)
        {
            case 1012:

                // The slider is bound to this fragment's own lifecycle; initSlider lets the caller
                // pass a different one.
                PBE_Slider pbe_slider = new PBE_Slider(getActivity(),pbObject.getSlider(),getLifecycle());
                llContainer.addView(pbe_slider);
                break;
            case 1:

                List<PBObject.Banner> banneList = pbObject.getBanners();
                PBE_Banner1 pbe_banner1 = new PBE_Banner1(getActivity());
                // Banner type 1 shows only the first banner, and adds nothing when the list is
                // empty; the other banner cases pass the whole list on without a size check.
                if(banneList.size()>0)
                {
                    pbe_banner1.Setup(banneList.get(0),getActivity());
                    llContainer.addView(pbe_banner1);
                }

                break;

            case 8:

                List<PBObject.Banner> banneList3 = pbObject.getBanners();
                PBE_Banner2 pbeB3= new PBE_Banner2(getActivity());
                pbeB3.Setup(banneList3,getActivity());
                llContainer.addView(pbeB3);
                break;
            case 4:

                List<PBObject.Banner> banneList4 = pbObject.getBanners();
                PBE_Banner4 pbeB4= new PBE_Banner4(getActivity());
                pbeB4.Setup(banneList4,getActivity());
                llContainer.addView(pbeB4);
                break;
            case 44:

                List<PBObject.Banner> banneList5 = pbObject.getBanners();
                // Same class as case 4, built with the extra constructor flag set to true.
                PBE_Banner4 pbeB42= new PBE_Banner4(getActivity(),true);
                pbeB42.Setup(banneList5,getActivity());
                llContainer.addView(pbeB42);
                break;

            case 7:

                List<PBObject.Banner> banneList6 = pbObject.getBanners();
                PBE_Banner3 pbeB5= new PBE_Banner3(getActivity());
                // Cases 7, 66, 6 and 77 all use PBE_Banner3 and differ only in the two booleans: 7
                // is false,false; 66 false,true; 6 true,false; 77 true,true.
                pbeB5.Setup(banneList6,getActivity(),false,false);
                llContainer.addView(pbeB5);
                break;
            case 66:

                List<PBObject.Banner> banneList7 = pbObject.getBanners();
                PBE_Banner3 pbeB6= new PBE_Banner3(getActivity());
                pbeB6.Setup(banneList7,getActivity(),false,true);
                llContainer.addView(pbeB6);
                break;
            case 6:

                List<PBObject.Banner> banneList8 = pbObject.getBanners();
                PBE_Banner3 pbeB41= new PBE_Banner3(getActivity());
                pbeB41.Setup(banneList8,getActivity(),true,false);
                llContainer.addView(pbeB41);
                break;
            case 77:

                List<PBObject.Banner> banneList9 = pbObject.getBanners();
                PBE_Banner3 pbeB7= new PBE_Banner3(getActivity());
                pbeB7.Setup(banneList9,getActivity(),true,true);
                llContainer.addView(pbeB7);
                break;


            // All four codes build the same buttons list from getButtonList(); which code matched
            // makes no difference here.
            case 4001:
            case 4002:
            case 4003:
            case 4004:

                PBEButtonsList pbeButtonsList = new PBEButtonsList(getActivity());
                pbeButtonsList.setup(pbObject.getButtonList());
                llContainer.addView(pbeButtonsList);

                break;
            case 2001:

                PBObject.PostList postList = pbObject.getPostList();
                PBE_PostsList pbePostsList = new PBE_PostsList(getActivity());
                // The last argument follows the type's last digit: 2001 gives 1, 2002 gives 2, up
                // to 2004 giving 4.
                pbePostsList.Setup(postList.title,postList.queryValue,1);
                llContainer.addView(pbePostsList);

                break;

            case 2002:


                PBObject.PostList postList2 = pbObject.getPostList();
                PBE_PostsList pbePostsList2 = new PBE_PostsList(getActivity());
                pbePostsList2.Setup(postList2.title,postList2.queryValue,2);
                llContainer.addView(pbePostsList2);
                break;
            case 2003:

                PBObject.PostList postList3 = pbObject.getPostList();
                PBE_PostsList pbePostsList3 = new PBE_PostsList(getActivity());
                pbePostsList3.Setup(postList3.title,postList3.queryValue,3);
                llContainer.addView(pbePostsList3);

                break;
            case 2004:

                PBObject.PostList postList4 = pbObject.getPostList();
                PBE_PostsList pbePostsList4 = new PBE_PostsList(getActivity());
                pbePostsList4.Setup(postList4.title,postList4.queryValue,4);
                llContainer.addView(pbePostsList4);

                break;
            case 1013:
                // Only the story list is guarded; if building it throws, the trace is printed,
                // that element is left out, and the loop in attachElements goes on with the rest
                // of the page.
                try {
                    PBStoryList storyList = new PBStoryList(getActivity(),pbObject.getStoryList());
                    llContainer.addView(storyList);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case 1001:

                PBObject.ProductList productList1 = pbObject.getProductList();

                PBE_ProductsList productsList1 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE1,productList1.title,"",productList1.getProductFilter());
                llContainer.addView(productsList1);
                break;

            case 1002:


                // A 1002 element whose action is "4" is drawn as a favourites list from
                // getProductListCustome() with fixed white and black colour strings; any other
                // action gives a normal list with CELL_TYPE.TYPE2.
                if(pbObject.action.equals("4")){

                    //fav layout

                    PBObject.ProductListCustome productListCustome51 = pbObject.getProductListCustome();
                    PBE_ProductsFavoriteList productsFavoriteList1 = new PBE_ProductsFavoriteList(getActivity(), productListCustome51.title, productListCustome51.description, "#ffffff", "#000000", productListCustome51.getProductFilter());
                    llContainer.addView(productsFavoriteList1);

                }else{
                    PBObject.ProductList productList6 = pbObject.getProductList();

                    PBE_ProductsList productsList6 = new PBE_ProductsList(getActivity()
                            , PBE_ProductsList.LayoutType.TYPE1
                            , Adp_Product.CELL_TYPE.TYPE2,productList6.title,"",productList6.getProductFilter());
                    llContainer.addView(productsList6);

                }
                break;
            case 1008:

                PBObject.ProductList productList13 = pbObject.getProductList();

                PBE_ProductsList productsList13 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE8,productList13.title,"",productList13.getProductFilter());
                llContainer.addView(productsList13);
                break;
            case 1004:

                PBObject.ProductList productList10 = pbObject.getProductList();

                PBE_ProductsList productsList10 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE2
                        , Adp_Product.CELL_TYPE.TYPE4,productList10.title,productList10.picture,productList10.getProductFilter());
                // 1004 is the only getProductList case that uses LayoutType.TYPE2 and passes
                // productList10.picture.
                llContainer.addView(productsList10);

                break;
            case 1010:


                PBObject.ProductList productList8 = pbObject.getProductList();

                PBE_ProductsList productsList8 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE10,productList8.title,"",productList8.getProductFilter());
                llContainer.addView(productsList8);

                break;
            case 1005:

                PBObject.ProductList productList11 = pbObject.getProductList();

                PBE_ProductsList productsList11 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE5,productList11.title,"",productList11.getProductFilter());
                llContainer.addView(productsList11);

                break;
            case 1006:

                PBObject.ProductList productList14 = pbObject.getProductList();

                PBE_ProductsList productsList14 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE6,productList14.title,"",productList14.getProductFilter());
                llContainer.addView(productsList14);

                break;
            case 1007:

                PBObject.ProductList productList15 = pbObject.getProductList();

                PBE_ProductsList productsList15 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE7,productList15.title,"",productList15.getProductFilter());
                llContainer.addView(productsList15);
                break;
            case 1009:

                PBObject.ProductList productList16 = pbObject.getProductList();

                PBE_ProductsList productsList16 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE1
                        , Adp_Product.CELL_TYPE.TYPE9,productList16.title,"",productList16.getProductFilter());
                llContainer.addView(productsList16);
                break;
            case 1011:


                // Cases 1011 and 1003 read getProductListOffer() instead of getProductList(); both
                // use LayoutType.TYPE2 and set a remaining time, and differ only in cell type
                // (TYPE10 vs TYPE3).
                PBObject.ProductListOffer productList12 = pbObject.getProductListOffer();

                PBE_ProductsList productsList12 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE2
                        , Adp_Product.CELL_TYPE.TYPE10,productList12.title,productList12.pic,productList12.getProductFilter());

                // The 1000L literal makes the multiplication long, so a large int value does not
                // wrap: 3,000,000 becomes 3,000,000,000, which is past the int maximum of
                // 2,147,483,647.
                productsList12.setRemainExpTime(productList12.remianTime * 1000L);
                llContainer.addView(productsList12);
                break;


            case 1003:



                PBObject.ProductListOffer productList9 = pbObject.getProductListOffer();

                PBE_ProductsList productsList9 = new PBE_ProductsList(getActivity()
                        , PBE_ProductsList.LayoutType.TYPE2
                        , Adp_Product.CELL_TYPE.TYPE3,productList9.title,productList9.pic,productList9.getProductFilter());
                productsList9.setRemainExpTime(productList9.remianTime * 1000L);

                llContainer.addView(productsList9);


                break;
            case 6001:

                // 6001 and 6002 differ only in the vendor cell type; both take the picture from
                // getVendorDokan().
                PBE_DokanList dokanList1 = new PBE_DokanList(getActivity()
                        , Adp_listVendor.CELL_TYPE.TYPE1,pbObject.getVendorDokan().pic);
                llContainer.addView(dokanList1);

                break;

            case 6002:

                PBE_DokanList dokanList3 = new PBE_DokanList(getActivity()
                        , Adp_listVendor.CELL_TYPE.TYPE2,pbObject.getVendorDokan().pic);
                llContainer.addView(dokanList3);

                break;

            case 50:

                // Receives the scroll view stored in setup, so setup must have been called with a
                // non-null scrollView before a type 50 element is attached.
                PBE_DokanMap pbe_dokanMap = new PBE_DokanMap(getActivity(),getActivity());
                pbe_dokanMap.Setup(scrollView);
                llContainer.addView(pbe_dokanMap);

                break;
        }
    }

    /**
     * Attaches in list order; an empty list adds nothing.
     */
    protected void attachElements(List<PBObject> pbList)
    {
        for(PBObject pbo : pbList)
        {
            attachElement(pbo);
        }

    }

    // Toolbar - Help methods
    public void initActionBar(LinearLayout llLeft, LinearLayout llCenter, LinearLayout llRight) {


        Iconfont = Pref.GetFontAwesome(getActivity());
        TF = Pref.GetFontApp(getActivity());

        // The JSON comes from the "pref_jsonsetting" key, with "" when it is missing; the three
        // menu lists come from this parsed object.
        Item_ActionBar actionBar = new Item_ActionBar(pref.GetValue("pref_jsonsetting", ""));
        List<Item_ActionBar> itemRight = actionBar.MenuRight();
        List<Item_ActionBar> itemLeft = actionBar.MenuLeft();
        List<Item_ActionBar> itemCenter = actionBar.MenuCenter();
        // When no slot has items the method returns before clearing, so whatever the three layouts
        // already hold stays in place and the fonts set above are still kept.
        if (itemRight.size() + itemCenter.size() + itemLeft.size() == 0) {
            return;
        }
        // Clearing first means calling initActionBar again rebuilds the toolbar instead of adding
        // duplicates.
        llLeft.removeAllViews();
        llCenter.removeAllViews();
        llRight.removeAllViews();
        for (Item_ActionBar item : itemRight) {

            AddViewAction(llRight, item, ABRight);

        }
        for (Item_ActionBar item : itemLeft) {
            AddViewAction(llLeft, item, ABLeft);

        }
        for (Item_ActionBar item : itemCenter) {
            AddViewAction(llCenter, item, ABCenter);

        }

        // -- multi-domain store: add an empty text item to the center
        if(FeatureValidation.isValid("F-multi-domain")){
            // Runs only when the feature check passes and a non-empty subdomain store name is
            // stored.
            if(!Pref.GetValue(getActivity(),"subdomain_store_name","").equals("")){
                // Reuses the parsed actionBar object itself as the item, with an empty value, so
                // the center slot gets a blank text view whose click passes an item with a null
                // action to Action_Handler.
                actionBar.value = "";
                actionBar.type = "text";
                actionBar.action = null;
                AddViewAction(llCenter,actionBar,ABCenter);
            }
        }

    }

    /**
     * Inflates one toolbar item by its type ("text", "image" or "button"), wires its click to
     * Action_Handler, pads it toward the slot's inner side and adds it to parent. An item of any
     * other type is left out.
     */
    private void AddViewAction(LinearLayout parent, Item_ActionBar item, int type) {
        View newView = null;
        switch (item.type) {
            case  "text":
                // Inflating with a null parent drops the layout root's XML layout params;
                // parent.addView later gives it default LinearLayout params.
                newView = getLayoutInflater().inflate(R.layout.layout_item_actbar_txt, null);
                TextView tvTxt = newView.findViewById(R.id.layout_item_actbar_txt);
                tvTxt.setTypeface(TF);
                tvTxt.setText(item.value);
                // The stored colour has no leading '#', so one is prepended; the default "ffffff"
                // becomes "#ffffff". A stored value that Color.parseColor cannot read makes it
                // throw.
                tvTxt.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
                // The item travels in the view tag, so the click handler reads it back from the
                // clicked view rather than from this call's variables.
                newView.setTag(item);
                newView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_ActionBar item = (Item_ActionBar) view.getTag();
                        Action_Handler(item);

                    }
                });
                break;
            case  "image":
                newView = getLayoutInflater().inflate(R.layout.layout_item_actbar_img, null);
                ImageView imgMenu = newView.findViewById(R.id.layout_item_actbar_img);
                // Wrap-content size together with adjustViewBounds lets the loaded image keep its
                // own aspect ratio.
                imgMenu.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                imgMenu.getLayoutParams().height =LinearLayout.LayoutParams.WRAP_CONTENT;
                imgMenu.setAdjustViewBounds(true);
                // Glide loads item.value asynchronously into the view, tied to the activity.
                Glide.with(getActivity()).load(item.value).into(imgMenu);
                newView.setTag(item);
                newView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_ActionBar item = (Item_ActionBar) view.getTag();
                        Action_Handler(item);

                    }
                });
                break;
            case  "button":
                newView = getLayoutInflater().inflate(R.layout.layout_item_actbar_txt, null);
                TextView tvIsb = newView.findViewById(R.id.layout_item_actbar_txt);
                tvIsb.setTypeface(Iconfont);
                // item.value is read as a hexadecimal code point and turned into one character for
                // the icon font; for example "41" gives 65, which is "A". A value that is not
                // valid hex throws NumberFormatException.
                tvIsb.setText(new String(Character.toChars(Integer.parseInt(item.value, 16))));
                tvIsb.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                // The glyph row is fixed at 24dp tall, and the text size set below is also 24sp,
                // so the icon fills that height.
                tvIsb.getLayoutParams().height = Convert.dpToPx(getActivity(), 24);

                tvIsb.setTextSize(24);
                tvIsb.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
                newView.setTag(item);
                newView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_ActionBar item = (Item_ActionBar) view.getTag();
                        Action_Handler(item);

                    }
                });
                break;
            default:
                return;
        }

        // The left slot gets 15dp on its left edge; center and right items both get 15dp on their
        // right edge.
        if (type == ABLeft) {
            newView.setPadding(Convert.dpToPx(getActivity(), 15), 0, 0, 0);
        } else {
            newView.setPadding(0, 0, Convert.dpToPx(getActivity(), 15), 0);
        }
        parent.addView(newView);






    }
    // [Action]
    private void Action_Handler(Item_ActionBar item) {

        // A new ActionBarManager is made for every click; its listener sends drawer requests back
        // to this fragment's toggle methods.
        ActionBarManager actMenManager = new ActionBarManager(getActivity(), new ActionBarManager.ListenerMenu() {
            @Override
            public void toogleRightView() {
                Page.this.toogleRightView();
            }

            @Override
            public void toogleLeftView() {
                Page.this.toogleLeftView();
            }
        });
        actMenManager.Action(item);


    }



    // drawerViews
    public void initDrawerViews(DrawerLayout drawerlayout,View leftDrawerView,View rightDrawerView)
    {
        // Only stores references; the toggle methods need these set before any toolbar action asks
        // for a drawer.
        this.drawerlayout = drawerlayout;
        this.leftDrawerView = leftDrawerView;
        this.rightDrawerView = rightDrawerView;
    }

    // toggleViews
    protected void toogleLeftView()
    {
        // Flips the drawer state: closes it if open, opens it otherwise. DrawerLayout throws if
        // the view is not one of its drawers.
        if (drawerlayout.isDrawerOpen(leftDrawerView)) {
            drawerlayout.closeDrawer(leftDrawerView);
        } else {
            drawerlayout.openDrawer(leftDrawerView);
        }
    }
    protected void  toogleRightView()
    {
        // Same open/close flip as toogleLeftView, applied to the right drawer view.
        if (drawerlayout.isDrawerOpen(rightDrawerView)) {
            drawerlayout.closeDrawer(rightDrawerView);
        } else {
            drawerlayout.openDrawer(rightDrawerView);
        }
    }


    // initSlider
    public void initSlider(List<Obj_Slider> list , Lifecycle lifecycle)
    {
        // Unlike the type 1012 case, the caller chooses the lifecycle the slider is bound to; the
        // slider is appended after whatever the container already holds.
        PBE_Slider slider = new PBE_Slider(getActivity(),list,lifecycle);
        llContainer.addView(slider);
    }





}
