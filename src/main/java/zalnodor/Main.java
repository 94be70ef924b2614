package zalnodor;

public class Main{
	//creating object of class Okno
    public static void main(String[] args) {
        // The Okno constructor builds and shows the whole window; nothing else is started here.
        new Okno();
    }

}
