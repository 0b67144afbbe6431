public class SampleBlankClass {

    public SampleBlankClass() {
    }

}
