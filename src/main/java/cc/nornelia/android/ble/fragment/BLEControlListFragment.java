/*
 * Shows the available BLE controls as a two-column grid of animated tiles and opens the chosen
 * control's activity. onCreate builds one map per control, holding a view id, a name and an icon,
 * in display order, and turns on the options menu. onCreateView hands that list to the adapter.
 * When a row is bound, the adapter gives its item view the control's view id, and one shared click
 * listener switches on that id to pick the activity. The menu's settings item is passed to the
 * hosting activity through Callbacks.
 */
package cc.nornelia.android.ble.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BleControlButtonActivity;
import cc.nornelia.android.ble.activity.BleControlCameraActivity;
import cc.nornelia.android.ble.activity.BleControlCountUpActivity;
import cc.nornelia.android.ble.activity.BleControlDriveActivity;
import cc.nornelia.android.ble.activity.BleControlReadoutActivity;
import cc.nornelia.android.ble.activity.BleControlShakeActivity;
import cc.nornelia.android.ble.activity.BleControlSliderActivity;
import cc.nornelia.android.ble.activity.BleControlSwingActivity;
import cc.nornelia.android.fragment.Fragment;
import cc.nornelia.android.widget.ItemOffsetDecoration;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLEControlListFragment extends Fragment {

    /**
     * The hosting activity must implement this interface, because onOptionsItemSelected casts
     * getActivity() to it.
     */
    public interface Callbacks {
        void displayBleSettings();
    }

    /**
     * This works only because onBindViewHolder sets each tile's view id to the entry's
     * "view_res_id". An id with no case falls to default and does nothing. Every control is
     * started with request code 3, so a result cannot tell which control was opened from the code
     * alone.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_ble_controls_button:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlButtonActivity.class), 3);
                    break;
                case R.id.id_ble_controls_camera:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlCameraActivity.class), 3);
                    break;
                case R.id.id_ble_controls_countup:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlCountUpActivity.class), 3);
                    break;
                case R.id.id_ble_controls_drive:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlDriveActivity.class), 3);
                    break;
                case R.id.id_ble_controls_readout:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlReadoutActivity.class), 3);
                    break;
                case R.id.id_ble_controls_shake:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlShakeActivity.class), 3);
                    break;
                case R.id.id_ble_controls_slider:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlSliderActivity.class), 3);
                    break;
                case R.id.id_ble_controls_swing:
                    getActivity().startActivityForResult(new Intent(getContext(), BleControlSwingActivity.class), 3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each map holds "view_res_id", "name" and "image_res_id". These keys must match the ones
     * onBindViewHolder reads, and list order is grid order.
     */
    private final List<HashMap<String, Object>> bleControls = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order here sets the grid, read left to right and top to bottom: Drive and Camera fill
        // the first row, and Readout and Countup the last.
        bleControls.add(createMap(R.id.id_ble_controls_drive, "Drive Mode", R.drawable.ble_control_drive_icn));
        bleControls.add(createMap(R.id.id_ble_controls_camera, "Camera", R.drawable.ble_control_camera_icn));
        bleControls.add(createMap(R.id.id_ble_controls_button, "Button", R.drawable.ble_control_button_icn));
        bleControls.add(createMap(R.id.id_ble_controls_slider, "Slider", R.drawable.ble_control_slider_icn));
        bleControls.add(createMap(R.id.id_ble_controls_swing, "Swing", R.drawable.ble_control_swing_icn));
        bleControls.add(createMap(R.id.id_ble_controls_shake, "Shake", R.drawable.ble_control_shake_icn));
        bleControls.add(createMap(R.id.id_ble_controls_readout, "Readout", R.drawable.ble_control_readout_icn));
        bleControls.add(createMap(R.id.id_ble_controls_countup, "Countup", R.drawable.ble_control_countup_icn));
        // onCreateOptionsMenu is called for this fragment only after this call.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_ble_control_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_settings) {
            ((Callbacks)getActivity()).displayBleSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_control_list, container, false);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.control_list);
        // The span of 2 is what the adapter assumes when it pads the first and last two positions
        // and picks each row's animation by even or odd position.
        listView.setLayoutManager(new GridLayoutManager(getContext(),2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.ble_control_grid_item_space);
        listView.addItemDecoration(itemDecoration);

        // Set the adapter
        listView.setAdapter(new BLEControlAdapter(bleControls));
        return view;
    }

    /**
     * The map is an anonymous HashMap subclass filled in its instance initializer. The Integer
     * parameters are stored boxed, which is what the (Integer) casts in onBindViewHolder expect.
     */
    private HashMap<String, Object> createMap(final Integer id, final String name, final Integer imageId) {
        return new HashMap<String, Object>(){{
            put("view_res_id", id);
            put("name", name);
            put("image_res_id", imageId);
        }};
    }

    private class BLEControlAdapter extends RecyclerView.Adapter<BLEControlAdapter.ViewHolder> {
        private List<HashMap<String, Object>> controls;

        /**
         * Both animations are loaded once, when the adapter is built, and every row reuses them.
         */
        Animation animationSlideLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        Animation animationSlideRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

        public BLEControlAdapter(List<HashMap<String, Object>> controls) {
            this.controls = controls;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ble_controls, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Positions 0 and 1 form the top grid row and get 12 dp of top padding, and the last
            // two positions get 12 dp at the bottom. With 8 controls, 0 and 1 are padded at the
            // top, 6 and 7 at the bottom, and 2 to 5 get none. The first branch wins, so with 2 or
            // fewer items only top padding is applied. The else branch clears padding left on a
            // recycled holder.
            if (position == 0 || position == 1) {
                holder.itemView.setPadding(0, dpToPx(12),0,0);
            } else if (position == controls.size() - 1 || position == controls.size() - 2) {
                holder.itemView.setPadding(0, 0,0, dpToPx(12));
            } else {
                holder.itemView.setPadding(0, 0,0, 0);
            }

            Map<String, Object> value = controls.get(position);
            // Without this id the shared click listener could not tell the tiles apart.
            holder.itemView.setId((Integer) value.get("view_res_id"));

            holder.itemView.setOnClickListener(onClickListener);

            // An entry with no image keeps whatever the recycled holder's ImageView already shows.
            if (value.get("image_res_id") != null) {
                Picasso.with(getContext()).load((Integer) value.get("image_res_id")).into(holder.image);
            }
            // toUpperCase uses the default locale.
            holder.title.setText(((String) value.get("name")).toUpperCase());

            animationSlideLeft.setDuration(700);
            animationSlideRight.setDuration(700);

            // With two columns, even positions sit on the left and slide in from the left, and odd
            // positions sit on the right and slide in from the right.
            if (position % 2 == 0) {
                holder.itemView.startAnimation(animationSlideLeft);
            } else {
                holder.itemView.startAnimation(animationSlideRight);
            }
        }

        /**
         * Scales by the system display density and truncates. For example, 12 dp at density 2.625
         * is 31.5, which becomes 31 px.
         */
        private int dpToPx(int dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }

        @Override
        public int getItemCount() {
            return controls.size();
        }

        /**
         * The holder looks up the icon and title views once, so binding does not search the row
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            TextView title;

            public ViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.ble_control_image);
                title = (TextView) view.findViewById(R.id.ble_control_title);
            }
        }

    }

}
