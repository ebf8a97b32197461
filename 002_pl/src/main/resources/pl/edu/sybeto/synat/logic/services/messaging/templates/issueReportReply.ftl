${reportBodyTxt}

${previousBodyTxt}
