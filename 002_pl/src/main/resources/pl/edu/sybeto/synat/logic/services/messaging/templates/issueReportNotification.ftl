Your issue report was received: ${reportSubjectTxt}

${reportBodyTxt}

${actionLink}
