package tk.lanvavo.log4asfull;

public final class R {
}
