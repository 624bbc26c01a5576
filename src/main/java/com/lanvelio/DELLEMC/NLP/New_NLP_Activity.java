package com.lanvelio.DELLEMC.NLP;

public class New_NLP_Activity extends VoiceAssistance_Activity {
}
