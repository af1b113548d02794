/*
 * Tests the user's car list opened from the profile: listing with the default first, changing the
 * default, editing a plate, unbinding and adding a car. cars opens the list, rows counts its data
 * rows, and car looks a car up by tid in the account the stub server holds, so each test checks
 * both the list shown and what the server saved. Unbound cars move to the server's unbound list,
 * and adding takes a car out of it.
 */
package com.welravia.sem4.phone.personal;

import static com.welravia.sem4.phone.personal.PersonalWalk.profile;
import static com.welravia.sem4.phone.personal.PersonalWalk.rowText;
import static com.welravia.sem4.phone.personal.PersonalWalk.string;
import static com.welravia.sem4.phone.personal.PersonalWalk.zhangwei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.personal.page.AddCarActivity;
import com.welravia.sem4.phone.personal.page.CarInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;
import stub.server.Accounts;

/** The user's cars, from the profile. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    private static AppHost cars() {
        AppHost host = profile();
        host.tap("ll_personal_car_info");
        return host;
    }

    private static int rows(AppHost host) {
        // The adapter counts two rows besides the cars, so they are taken off the item count.
        return ((RecyclerView) host.view("rv_car_info_list")).getAdapter().getItemCount() - 2;
    }

    private static Accounts.Car car(AppHost host, String tid) {
        for (Accounts.Car car : zhangwei(host).cars) {
            if (car.tid.equals(tid)) {
                return car;
            }
        }
        // Null means the account no longer has a car with this tid.
        return null;
    }

    @Test
    public void theCarsOfTheUserAreListedDefaultFirst() {
        AppHost host = cars();
        assertEquals(CarInfoActivity.class, host.activity().getClass());
        assertEquals(2, rows(host));
        assertEquals("京A12345", rowText(host, "rv_car_info_list", 0, R.id.tv_car_num));
        assertEquals("LWR4A2150K3000002", rowText(host, "rv_car_info_list", 1, R.id.tv_vin));
        // host.view finds the first cb_check on screen, which is in the default car's row.
        assertTrue(((CheckBox) host.view("cb_check")).isChecked());
    }

    @Test
    public void homeShowsTheNewDefaultCar() {
        AppHost host = cars();
        host.tapInRow("cb_check", "rv_car_info_list", 1);
        host.tap("btn_confrim");
        // Confirming a new default marks that car as default on the server and moves it to row 0.
        assertEquals("1", car(host, "T0010002").is_default);
        assertEquals("京N6K520", rowText(host, "rv_car_info_list", 0, R.id.tv_car_num));

        host.back();
        host.back();
        // Back on home, the current address is the new default car's address as the server state
        // holds it.
        assertEquals(host.server().vehicles().state("T0010002").get("address").getAsString(), host.text("current_address"));
    }

    @Test
    public void aNewPlateChangesTheTappedRow() {
        AppHost host = cars();
        host.tapInRow("tv_car_num", "rv_car_info_list", 1);
        host.type("et_car_num", "京B54321");
        host.tap("btn_confrim");
        // Only the tapped row changes; row 0 keeps its plate and the server stores the new one.
        assertEquals("京B54321", rowText(host, "rv_car_info_list", 1, R.id.tv_car_num));
        assertEquals("京A12345", rowText(host, "rv_car_info_list", 0, R.id.tv_car_num));
        assertEquals("京B54321", car(host, "T0010002").plateNum);
    }

    @Test
    public void anUnboundCarLeavesTheList() {
        AppHost host = cars();
        host.tapInRow("tv_un_bind", "rv_car_info_list", 1);
        host.tap("btn_confrim");
        // Unbinding removes the row and the car from the account and puts it on the server's
        // unbound list.
        assertEquals(1, rows(host));
        assertEquals(null, car(host, "T0010002"));
        assertTrue(host.server().accounts().unboundCars().stream().anyMatch(c -> c.tid.equals("T0010002")));
    }

    @Test
    public void anAddedCarJoinsTheList() {
        AppHost host = cars();
        host.tap("btn_add_car");
        assertEquals(AddCarActivity.class, host.activity().getClass());
        host.type("dr_vin_code", "LWR4A2150K3000012");
        host.type("dr_engine_code", "EW15T000012");
        // Completing with a matching VIN and engine number returns to the car list with a success
        // toast.
        host.tap("btn_complete");
        assertEquals(CarInfoActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains(string(R.string.car_info_add_success)));
        assertEquals(3, rows(host));
        assertEquals("LWR4A2150K3000012", rowText(host, "rv_car_info_list", 2, R.id.tv_vin));
        // The added car comes last, row 2, with no plate yet, and is no longer on the unbound
        // list.
        assertEquals("", rowText(host, "rv_car_info_list", 2, R.id.tv_car_num));
        assertFalse(host.server().accounts().unboundCars().stream().anyMatch(c -> c.tid.equals("T0010012")));
    }
}
