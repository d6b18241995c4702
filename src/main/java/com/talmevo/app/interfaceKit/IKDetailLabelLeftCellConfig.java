/*
 * Detail-label cell whose setResourceID stores the left-cell layout in resourceID. All other
 * behaviour, including copying, comes from IKCellDetailLabelConfig.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;

public class IKDetailLabelLeftCellConfig extends IKCellDetailLabelConfig
{

    /**
     * Layout id that setResourceID assigns. It is static, so every instance shares it.
     */
    private static int RESOURCE_ID = R.layout.cell_detail_label_left_cell;

    public IKDetailLabelLeftCellConfig() {
        super();
    }

    protected IKDetailLabelLeftCellConfig(IKDetailLabelLeftCellConfig iKDetailLabelLeftCellConfig ) {
        super( iKDetailLabelLeftCellConfig );
    }

    @Override
    public IKDetailLabelLeftCellConfig deepCopy() {
        return new IKDetailLabelLeftCellConfig(this);
    }

    @Override
    public void setResourceID() {
        this.resourceID = RESOURCE_ID;
    }

}
