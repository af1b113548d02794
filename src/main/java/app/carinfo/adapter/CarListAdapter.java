package app.carinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welravia.common.model.Vehicle;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * Binds each Vehicle to one row: plate, VIN and MDN text, a default-vehicle checkbox, and click
 * hooks for the plate and unbind views.
 */
public class CarListAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<Vehicle> {

    private UnbindListener unbindListener;
    private CheckListener checkListener;
    private CarNumListener carNumListener;
    /**
     * Holds the tid of the last bound row whose isDefault is "1". It stays "" until such a row is
     * bound, and the check listener receives it as the current default.
     */
    private String currentVehicleId = "";

    public CarListAdapter(Context context, int layoutResId, List<Vehicle> datas) {
        super(context, layoutResId, datas);
    }



    public void setUnbindListener(UnbindListener unbindListener){
        this.unbindListener = unbindListener;
    }
    public interface UnbindListener{
        void onUnbind(Vehicle vehicle);
    }
    public void setCarNumListener(CarNumListener listener){
        this.carNumListener = listener;
    }
    public interface CarNumListener{
        void onCarNumClick(String vehicleId,String plateNum);
    }
    public void setCheckListener(CheckListener listener){
        this.checkListener = listener;
    }
    public interface CheckListener{
        void onCheckChanged(String currentVehicleId,String vehicleId,CheckBox checkBox);
    }
    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c helper, final Vehicle vehicle, int position) {
        String plateNum = vehicle.getPlateNum();
        // The plate is always set, so a row view used again shows no plate of another car.
        helper.a(R.id.tv_car_num,plateNum);
        String vin = vehicle.getVin();
        if(!TextUtils.isEmpty(vin)){
            helper.a(R.id.tv_vin,vin);
        }else{
            helper.a(R.id.tv_vin,"");
        }
        String mdn = vehicle.getMdn();
        if(!TextUtils.isEmpty(mdn)){
            helper.a(R.id.tv_mdn,mdn);
        }else{
            helper.a(R.id.tv_mdn,"");
        }
        final CheckBox checkBox = (CheckBox) helper.a().findViewById(R.id.cb_check);
        final String isDefault = vehicle.getIsDefault();
        // When isDefault is empty, the checkbox is cleared and no click listener is
        // attached.
        if(!TextUtils.isEmpty(isDefault)){
            boolean flag = false;
            if(TextUtils.equals("1",isDefault)){
                // remember the default vehicle's tid
                SpUtils.putString("tid",vehicle.getTid());
                currentVehicleId = vehicle.getTid();
                flag = true;
            }
            checkBox.setChecked(flag);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDefault is captured at bind time. Clicking the default row keeps it
                    // checked and shows a toast instead. Any other row is unchecked here, and the
                    // listener gets the current tid, the clicked tid and the box.
                    if(TextUtils.equals("1",isDefault)){
                        ToastUtils.showToast(g,"已经是默认车辆了，不要重复设置");
                        checkBox.setChecked(true);
                    }else{
                        checkBox.setChecked(false);
                        checkListener.onCheckChanged(currentVehicleId,vehicle.getTid(),checkBox);
                    }
                }
            });
        }else{
            checkBox.setChecked(false);
            checkBox.setOnClickListener(null);
        }
        helper.a(R.id.tv_car_num, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's own tid, so the plate of this car is the one edited.
                carNumListener.onCarNumClick(vehicle.getTid(),vehicle.getPlateNum());
            }
        });

        TextView textView = (TextView) helper.a().findViewById(R.id.tv_un_bind);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Vehicle is passed so the listener can read whatever fields unbinding
                // needs.
                unbindListener.onUnbind(vehicle);
            }
        });
    }


}
