/*
 * Builds each car row's text from an account-type label and the plate number. It also gives the
 * holder a boolean for the return-car view (false for type 0, true for type 1) and a click handler
 * that reports the car and its position to the listener.
 */
package sem.bluekey.adapter;

import android.content.Context;
import android.view.View;

import com.welravia.common.model.BlueKeyGetCar;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.callback.CarSelectCallback;
import com.jcodecraeer.xrecyclerview.j.a_2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class CarSettingAdapter extends a_2<BlueKeyGetCar> {

    private Context context;
    /**
     * Must be set through setListener before any click, because the handler calls it without a
     * null check.
     */
    private CarSelectCallback listener;

    public CarSettingAdapter(Context context, int layoutId, List<BlueKeyGetCar> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public void setListener(CarSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void a(c holder, final BlueKeyGetCar car, final int position) {
        int type = car.getAccountType();
        String carType = "";
        if (0 == type) {
            // Type 0 passes false together with the my-car label. Type 1 passes true with the
            // warrant label, and other types pass neither.
            holder.a(R.id.tv_set_return_car, false);
            carType = context.getResources().getString(R.string.bluekey_my_car);
        } else if (1 == type) {
            holder.a(R.id.tv_set_return_car, true);
            carType = context.getResources().getString(R.string.bluekey_warrant_car);
        }
        // The handler is attached for every type. car and position are final so the anonymous
        // class can capture them.
        holder.a(R.id.tv_set_return_car, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCarSelected(car, position);
            }
        });
        String number = String.format(context.getResources().getString(R.string.bluekey_text_content_car), carType, car.getPlateNum());
        holder.a(R.id.tv_set_car_number, number);
    }
}
