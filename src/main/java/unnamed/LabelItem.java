package unnamed;

public abstract class LabelItem extends UiItem {
    public abstract String getLabel();
}
