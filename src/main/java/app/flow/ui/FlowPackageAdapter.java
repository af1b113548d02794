/*
 * Binds each data package row. It builds the name with its expiry text, total and used amounts
 * that switch from MB to G at 1024 or more, and a progress value taken from the used-percentage
 * field. The bar uses an orange drawable at 80 percent or more and green below that. A percentage
 * of 0 leaves the drawable unchanged.
 */
package app.flow.ui;

import android.content.Context;
import android.widget.ProgressBar;

import com.welravia.common.model.FlowPackageInfo;
import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * 流量明细列表适配器
 */

public class FlowPackageAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<FlowPackageInfo> {

    private Context context;

    public FlowPackageAdapter(Context context,int layoutId, List<FlowPackageInfo> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c holder, FlowPackageInfo flowPackage, int position) {

        double total = flowPackage.getPackageFlow(); //总流量
        double used = flowPackage.getUsePackageFlow(); //已用流量
        String name = flowPackage.getPackageName();
        String invalidTime = flowPackage.getNoEffectDate();
        // The name line is filled only when both the package name and the invalid time are
        // present, and cleared otherwise.
        if (name != null && invalidTime != null) {
            holder.a(R.id.tv_flow_package_name, name + "（" + invalidTime + "失效）"); //套餐名称
        } else {
            holder.a(R.id.tv_flow_package_name, "");
        }
        // Example: 2048 becomes 2048/1024 = 2.0 and shows "共2.0G", 1536 shows "共1.5G", and 512
        // shows "共512.0MB" because concatenating a double keeps the decimal; zero or a negative
        // value shows "共0MB".
        if (total > 0) {
            String units = "MB";
            if (total / 1024.0 >= 1) {
                total = total / 1024.0;
                units = "G";
            }
            holder.a(R.id.tv_flow_package_total, "共" + total + units);
        } else {
            holder.a(R.id.tv_flow_package_total, "共0MB");
        }

        // The used amount is scaled the same way, e.g. 3072 shows "已使用3.0G".
        if (used > 0) {
            String units = "MB";
            if (used / 1024.0 >= 1) {
                used = used / 1024.0;
                units = "G";
            }
            holder.a(R.id.tv_flow_package_used, "已使用" + used + units);
        } else {
            holder.a(R.id.tv_flow_package_used, "已使用0MB");
        }

        ProgressBar progressBar = (ProgressBar) holder.a().findViewById(R.id.pb_flow_package);
        int percent = flowPackage.getUsePackageFlowPrecent();
        progressBar.setProgress(percent);
        if (percent != 0) {
            if (percent < 80) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.layer_list_progress_green));
            } else {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.layer_list_progress_orange));
            }
        }
    }

}
