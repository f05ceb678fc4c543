package cn.branonex.newenergycar.cars;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.model.car.ConditionGroupModel;
import cn.branonex.newenergycar.model.car.ConditionModel;
import cn.branonex.newenergycar.ui.viewmodel.ConditionViewModel;

/** The condition screen's filter rule: a group's picked options go as one comma list, unpicked groups filter nothing. */
@RunWith(RobolectricTestRunner.class)
public class ConditionFilterRuleTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static ConditionModel option(String id, boolean selected) {
        return new ConditionModel(id, id, "", selected);
    }

    @Test
    public void twoPickedBodiesMatchEitherAndAnEmptyGroupIsIgnored() throws Exception {
        List<ConditionModel> body = new ArrayList<>(Arrays.asList(option("small", true), option("sedan", false), option("suv", true)));
        List<ConditionModel> energy = new ArrayList<>(Arrays.asList(option("ev", false), option("phev", false)));
        List<ConditionGroupModel> groups = Arrays.asList(
                new ConditionGroupModel("Body", "1", "model_level", body),
                new ConditionGroupModel("Energy", "1", "energy_type", energy));
        ConditionViewModel vm = new ConditionViewModel(RuntimeEnvironment.getApplication());
        vm.submitOptions(groups);
        ServerRule.await(() -> vm.getFilterListState().getValue() != null);
        // small or suv: Aurora S3, Aurora E5, Current One (not the Breeze P7 sedan)
        assertEquals(3, vm.getFilterListState().getValue().getData().getData().size());
    }
}
