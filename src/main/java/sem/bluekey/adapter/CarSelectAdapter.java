/*
 * Builds each car row from a label chosen by account type plus the plate number, formatted through
 * a string resource, and checks the radio button only on the row at selectedPosition.
 */
package sem.bluekey.adapter;

import android.content.Context;
import android.widget.RadioButton;

import com.welravia.common.model.BlueKeyGetCar;
import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.j.a_2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class CarSelectAdapter extends a_2<BlueKeyGetCar> {

    private Context context;
    /**
     * Starts at 0, so the first row begins checked. setSelectedPosition only stores the index, and
     * rows show the change when they are next bound.
     */
    private int selectedPosition = 0;


    public CarSelectAdapter(Context context, int layoutId, List<BlueKeyGetCar> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void a(c holder, BlueKeyGetCar car, int position) {
        // Type 0 picks the my-car label and type 1 the warrant label; any other value leaves an
        // empty label in front of the plate.
        int type = car.getAccountType();
        String carType = "";
        if (0 == type) {
            carType = context.getResources().getString(R.string.bluekey_my_car);
        } else if (1 == type) {
            carType = context.getResources().getString(R.string.bluekey_warrant_car);
        }
        String content = String.format(context.getResources().getString(R.string.bluekey_text_content_car), carType, car.getPlateNum());
        holder.a(R.id.tv_date, content);
        RadioButton radioButton = (RadioButton) holder.a(R.id.tv_selected);
        // Both the checked and the unchecked state are set explicitly, because a recycled row
        // keeps whatever state it had before.
        if (holder.getLayoutPosition() == selectedPosition) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
    }


    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
