/*
 * Builds a screen that lists what a task needs: tiles for products and rows for tools. create
 * packs both lists into the fragment's argument Bundle as Parcelable arrays, onCreate unpacks them
 * into the public lists, and onCreateView inflates one tile per product and one row per tool into
 * two RowLayouts. ProductItem and ToolItem cross the Bundle through Parcel, each writing and
 * reading its strings in the same order. The fragment must be built through create, because
 * onCreate throws when either key is missing.
 */
package cc.nornelia.android.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.nornelia.android.R;
import cc.nornelia.android.ui.RowLayout;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RequirementsFragment extends Fragment {

  private static final String TAG = RequirementsFragment.class.getSimpleName();

  /**
   * Both keys are only ever used through these constant names, so the string values just need to
   * be distinct from each other.
   */
  private static final String KEY_PRODUCTS = "tools";
  private static final String KEY_TOOLS = "products";
  public List<ProductItem> products;
  public List<ToolItem> tools;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();
    // Throws an Error rather than falling back to empty lists, so a fragment made with the bare
    // constructor fails as soon as it is created; a fragment from create still passes after the
    // system recreates it, because arguments are restored with it.
    if (arguments == null || !arguments.containsKey(KEY_PRODUCTS) ||
        !arguments.containsKey(KEY_TOOLS)) {
      throw new Error(
          "RequirementsFragment must be created from create method");
    }

    // The cast to ProductItem holds because create wrote a ProductItem array, which
    // ProductItem.CREATOR rebuilds. A null array leaves the list empty instead of failing.
    Parcelable[] productParcelables = arguments.getParcelableArray(KEY_PRODUCTS);
    products = new ArrayList();
    if (productParcelables != null) {
      for (Parcelable productParcelable : productParcelables) {
        products.add(((ProductItem) productParcelable));
      }
    }

    Parcelable[] toolParcelables = arguments.getParcelableArray(KEY_TOOLS);
    tools = new ArrayList();
    if (toolParcelables != null) {
      for (Parcelable toolParcelable : toolParcelables) {
        tools.add(((ToolItem) toolParcelable));
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView =
        inflater.inflate(R.layout.fragment_requirements, container, false);

    RowLayout productsLayout = (RowLayout) rootView.findViewById(R.id.products);
    // The tile side is a fixed fraction of the screen width, e.g. 1080 px / 3.5 = 308.57,
    // truncated to 308 px, so about three and a half tiles fit across.
    int squareSize = (int) (getScreenDimensions(getActivity()).x / 3.5f);

    for (ProductItem product : products) {
      final View productView =
          inflater.inflate(R.layout.requirements_product, productsLayout, false);
      productView.setLayoutParams(new RelativeLayout.LayoutParams(squareSize,
            squareSize));
      // A null or empty URL skips Picasso, so the image view keeps whatever the layout gives it;
      // fit() scales the download to the view's measured bounds.
      if (product.image != null && !product.image.isEmpty()) {
        Picasso.with(getContext())
            .load(product.image)
            .fit()
            .into((ImageView) productView.findViewById(R.id.image_view));
      }
      ((FuturaRoundTextView) productView.findViewById(R.id.title)).setText(product.name);
      productsLayout.addView(productView);
    }

    RowLayout toolsLayout = (RowLayout) rootView.findViewById(R.id.tools);
    // Every tool row shows a count of 1, whatever the tool.
    for (ToolItem tool : tools) {
      final View toolView =
          inflater.inflate(R.layout.requirements_tool, productsLayout, false);
      ((FuturaRoundTextView) toolView.findViewById(R.id.count)).setText(
          String.valueOf(1));
      ((FuturaRoundTextView) toolView.findViewById(R.id.title)).setText(tool.name);
      toolsLayout.addView(toolView);
    }

    return rootView;
  }

  /**
   * @param activity Current activity
   * @return The screen dimensions of the current activity
   */
  private static Point getScreenDimensions(Activity activity) {
    // getSize fills the Point with the display's width and height in pixels; only x is used above.
    Point screenSize = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
    return screenSize;
  }

  public static RequirementsFragment create(List<ProductItem> products,
      List<ToolItem> tools) {
    RequirementsFragment fragment = new RequirementsFragment();
    Bundle arguments = new Bundle();
    // toArray with a presized typed array yields ProductItem[]; an empty list still stores a
    // zero-length array, so containsKey in onCreate succeeds.
    arguments.putParcelableArray(KEY_PRODUCTS, products.toArray(new ProductItem[products.size()]));
    arguments.putParcelableArray(KEY_TOOLS,  tools.toArray(new ToolItem[tools.size()]));
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Carries an image URL and a display name; writeToParcel and the Parcel constructor must keep
   * image before name, or the fields swap on the way back.
   */
  public static final class ProductItem implements Parcelable {

    public String image;
    public String name;

    public ProductItem(String image, String name) {
      this.image = image;
      this.name = name;
    }

    protected ProductItem(Parcel in) {
      image = in.readString();
      name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(image);
      dest.writeString(name);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and to allocate typed arrays
     * when the Bundle is unpacked.
     */
    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
      @Override
      public ProductItem createFromParcel(Parcel in) {
        return new ProductItem(in);
      }

      @Override
      public ProductItem[] newArray(int size) {
        return new ProductItem[size];
      }
    };
  }

  /**
   * Same Parcel scheme as ProductItem, with the name as its only field.
   */
  public static final class ToolItem implements Parcelable {

    public String name;

    public ToolItem(String name) {
      this.name = name;
    }

    protected ToolItem(Parcel in) {
      name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(name);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<ToolItem> CREATOR = new Creator<ToolItem>() {
      @Override
      public ToolItem createFromParcel(Parcel in) {
        return new ToolItem(in);
      }

      @Override
      public ToolItem[] newArray(int size) {
        return new ToolItem[size];
      }
    };
  }
}
