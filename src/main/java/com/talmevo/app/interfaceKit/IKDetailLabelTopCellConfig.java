/*
 * Detail-label cell whose setResourceID stores the top-cell layout in resourceID. All other
 * behaviour, including copying, comes from IKCellDetailLabelConfig.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;

public class IKDetailLabelTopCellConfig extends IKCellDetailLabelConfig {

    /**
     * Layout id that setResourceID assigns. It is static, so every instance shares it.
     */
    private static int RESOURCE_ID = R.layout.cell_detail_label_top_cell;

    public IKDetailLabelTopCellConfig() {
        super();
    }

    protected IKDetailLabelTopCellConfig(IKDetailLabelTopCellConfig iKDetailLabelTopCellConfig ) {
        super( iKDetailLabelTopCellConfig );
    }

    @Override
    public IKDetailLabelTopCellConfig deepCopy() {
        return new IKDetailLabelTopCellConfig(this);
    }

    @Override
    public void setResourceID() {
        this.resourceID = RESOURCE_ID;
    }
}
